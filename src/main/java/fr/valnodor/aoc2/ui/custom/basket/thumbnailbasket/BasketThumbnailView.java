/*
 * Shows one recommended product as a ProductTileView plus an add-to-basket button, and turns taps
 * on them into callbacks carrying the bound product. Button and tile taps go through onClick to
 * the BasketThumbnailListener. The tile reports wish list icon taps back through
 * TileViewClickListener, because setBasketDetail passes this view to the tile. setBasketDetail
 * should therefore run before any tap, since every callback uses the product it stores.
 */
package fr.valnodor.aoc2.ui.custom.basket.thumbnailbasket;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.data.model.wishlist.WishListItemToUpdate;
import fr.valnodor.aoc2.data.network.wishlist.WishListViewModel;
import fr.valnodor.aoc2.data.network.wishlist.WishlistIconClickedListener;
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails;
import fr.valnodor.aoc2.ui.custom.tiles.ProductTileView;
import fr.valnodor.aoc2.ui.custom.tiles.TileViewClickListener;
import fr.valnodor.aoc2.utils.Aoc2Log;

public class BasketThumbnailView extends ConstraintLayout implements View.OnClickListener, TileViewClickListener {

    private static final String TAG = "BasketThumbnailView";

    private Button btnProductRecommendation;
    private ProductTileView productTileView;
    private BasketThumbnailListener basketThumbnailListener;
    /**
     * Set only by setBasketDetail; until then it is null, and onClick passes null to the listener.
     */
    private LocalProductMainDetails localProductMainDetails;
    private WishlistIconClickedListener wishlistIconClickedListener;

    public BasketThumbnailView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public BasketThumbnailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BasketThumbnailView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * May be set at any time; until it is, button and tile taps are ignored.
     */
    public void setBasketThumbnailListener(BasketThumbnailListener basketThumbnailListener) {  this.basketThumbnailListener = basketThumbnailListener; }
    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        // Both ids are matched because init registers this view as the click listener on the
        // button and on the tile.
        if (viewId == R.id.bt_recommendation_add_product_to_basket) {
            if (basketThumbnailListener != null){basketThumbnailListener.onAddToBasketClicked(localProductMainDetails); }
        } else if (viewId == R.id.ptl_recommendation_tile) {
            if (basketThumbnailListener != null){
                basketThumbnailListener.onOpenProductDetailsPageClicked(localProductMainDetails);
            }
        }
    }

    public void setBasketDetail(LocalProductMainDetails productSecondaryDetails, WishListViewModel wishlistViewModel, WishlistIconClickedListener wishlistIconClickedListener){
        this.localProductMainDetails = productSecondaryDetails;
        this.wishlistIconClickedListener = wishlistIconClickedListener;
        // Passing this registers the view as the tile's TileViewClickListener, which is how
        // onWishListIconClicked gets called.
        productTileView.setData(productSecondaryDetails, this, wishlistViewModel);
    }

    public void setAddToBasketButtonVisibility(boolean isAddToBasketButtonVisibility){
        // GONE removes the button from the layout instead of leaving a blank area.
        btnProductRecommendation.setVisibility(isAddToBasketButtonVisibility ? VISIBLE : GONE);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.product_recommendation_tile, this, true);
        productTileView = (ProductTileView) v.findViewById(R.id.ptl_recommendation_tile);
        btnProductRecommendation = (Button) v.findViewById(R.id.bt_recommendation_add_product_to_basket);
        btnProductRecommendation.setOnClickListener(this);
        productTileView.setOnClickListener(this);
    }

    @Override
    public void onWishListIconClicked(ProductTileView view) {

        // The wish list update is keyed on the product's default variant id.
        String productId = localProductMainDetails.getDefaultVariantId();

        Aoc2Log.d(TAG,"Click on wish list - should add defaultVariantId:" + productId);

        WishListItemToUpdate item = new WishListItemToUpdate(localProductMainDetails.getName(), localProductMainDetails.getBrand(), localProductMainDetails.getCategory(), productId, localProductMainDetails.getFormattedPrice(), localProductMainDetails.getSalesPrice(), localProductMainDetails.getCurrency());
        // Without a wish list listener the item is still built and logged, then dropped.
        if (wishlistIconClickedListener != null) {
            wishlistIconClickedListener.onWishlistClicked(item);
        }
    }

    /**
     * Both callbacks receive the product last bound by setBasketDetail.
     */
    public interface BasketThumbnailListener{
        void onAddToBasketClicked(LocalProductMainDetails productMainDetails);
        void onOpenProductDetailsPageClicked(LocalProductMainDetails productMainDetails);
    }
}
