/*
 * Lays out a pair of recommendation thumbnails from product_recommendation_tile_duo and binds up
 * to two products into them. The layout is inflated once in init. setBasketRecommendationDetails
 * then applies the shared button visibility, wish list model and listeners to each thumbnail,
 * hiding the second one when there is no second product.
 */
package fr.valnodor.aoc2.ui.custom.basket.duothumbnailbasket;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.data.network.wishlist.WishListViewModel;
import fr.valnodor.aoc2.data.network.wishlist.WishlistIconClickedListener;
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails;
import fr.valnodor.aoc2.ui.custom.basket.thumbnailbasket.BasketThumbnailView;

public class CustomDuoThumbnailBasket extends ConstraintLayout {

    /**
     * Root returned by inflate with attachToRoot true, that is this view; the two thumbnails are
     * later looked up through it.
     */
    private View view;

    public CustomDuoThumbnailBasket(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public CustomDuoThumbnailBasket(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomDuoThumbnailBasket(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setBasketRecommendationDetails(LocalProductMainDetails productSecondaryDetails1,
                                                   LocalProductMainDetails productSecondaryDetails2,
                                               BasketThumbnailView.BasketThumbnailListener basketThumbnailListener,
                                               boolean isAddToBasketButtonVisibility,
                                               WishListViewModel wishListViewModel,
                                               WishlistIconClickedListener wishlistIconClickedListener) {
        BasketThumbnailView btv_basket_thumbnail1 = view.findViewById(R.id.btv_basket_thumbnail_1);
        BasketThumbnailView btv_basket_thumbnail2 = view.findViewById(R.id.btv_basket_thumbnail_2);

        // The add-to-basket setting is applied to both thumbnails, even when the second is about
        // to be hidden.
        btv_basket_thumbnail1.setAddToBasketButtonVisibility(isAddToBasketButtonVisibility);
        btv_basket_thumbnail2.setAddToBasketButtonVisibility(isAddToBasketButtonVisibility);

        // The first product is always bound; only the second is optional.
        btv_basket_thumbnail1.setBasketDetail(productSecondaryDetails1, wishListViewModel, wishlistIconClickedListener);
        btv_basket_thumbnail1.setBasketThumbnailListener(basketThumbnailListener);
        if (productSecondaryDetails2 != null ) {
            btv_basket_thumbnail2.setBasketDetail(productSecondaryDetails2, wishListViewModel, wishlistIconClickedListener);
            btv_basket_thumbnail2.setBasketThumbnailListener(basketThumbnailListener);
            btv_basket_thumbnail2.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the empty slot taking up its space in the layout.
            // The hidden thumbnail also keeps any product and listener bound by an earlier call.
            btv_basket_thumbnail2.setVisibility(View.INVISIBLE);
        }
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        view = LayoutInflater.from(getContext()).inflate(R.layout.product_recommendation_tile_duo, this, true);
    }
}
