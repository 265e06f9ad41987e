/*
 * Wraps a basket item tile in a horizontally sliding row that can reveal zero, one or two action
 * buttons (wish list, remove) behind it. The sub-button count picks the inflated layout and scales
 * the slide biases handed to HorizontalSlidingView. setData then binds the item and tags the
 * buttons with its product id. Taps on either button come back through onClick, which either asks
 * the basket listener to delete the tile's data or builds a wish list update for the wish list
 * listener.
 */
package fr.valnodor.aoc2.ui.custom.basket;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.data.basket.local.LocalBasketItem;
import fr.valnodor.aoc2.data.model.wishlist.WishListItemToUpdate;
import fr.valnodor.aoc2.data.network.wishlist.WishlistIconClickedListener;
import fr.valnodor.aoc2.ui.basket.main.filled.BasketItemListener;
import fr.valnodor.aoc2.ui.custom.horizontalslidingview.HorizontalSlidingView;

public class SlidingBasketItemView extends HorizontalSlidingView implements View.OnClickListener {

    private BasketItemListener basketListener = null;
    private WishlistIconClickedListener wishlistIconClickedListener = null;

    private BasketItemTileView basketItemTileView;
    /**
     * Read by init to choose the layout; it stays 0 unless the listener constructor sets it, so
     * the other two constructors always build the 0-sub-button row.
     */
    private int nbSubButtons = 0;

    private View containerWishList;
    private View containerRemove;

    private LocalBasketItem basketItem;

    public SlidingBasketItemView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public SlidingBasketItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * super runs first, then the fields are assigned, and init only afterwards, because init reads
     * nbSubButtons and hands basketListener to the tile.
     */
    public SlidingBasketItemView(@NonNull Context context, BasketItemListener basketListener, int nbSubButtons, WishlistIconClickedListener wishlistIconClickedListener) {
        super(context);
        this.basketListener = basketListener;
        this.wishlistIconClickedListener = wishlistIconClickedListener;
        this.nbSubButtons = nbSubButtons;
        init(context, null);
    }

    /**
     * Must be called before a wish list tap, since onClick reads name, brand, category, prices and
     * currency from the stored item.
     */
    public void setData(LocalBasketItem localBasketItem) {
        this.basketItem = localBasketItem;
        basketItemTileView.setData(localBasketItem);
        if (containerWishList != null) containerWishList.setTag(localBasketItem.getProductId());
        if (containerRemove != null) containerRemove.setTag(localBasketItem.getProductId());
    }

    public String getItemId() {
        return basketItemTileView.getItemId();
    }

    public void setIsInWishList(boolean isInWishList) {
        // Looked up on each call; a layout without a wish list button has no such view, so the
        // call then does nothing.
        ImageView wl = findViewById(R.id.sub_button_wish_list);
        if (wl != null) {
            wl.setImageResource(isInWishList? R.drawable.ic_heart_filled : R.drawable.ic_heart_empty);
        }
    }

    private void init(Context context, @Nullable AttributeSet attrs) {

        View v;

        if (nbSubButtons == 2) {
            // 2 sub buttons
            v = LayoutInflater.from(context).inflate(R.layout.custom_sliding_basket_item_2_sub_buttons, this, true);
            basketItemTileView = v.findViewById(R.id.basket_item_view);
        } else if (nbSubButtons == 1) {
            // 1 sub button
            v = LayoutInflater.from(context).inflate(R.layout.custom_sliding_basket_item_1_sub_button, this, true);
            basketItemTileView = v.findViewById(R.id.basket_item_view);
        } else {
            // 0 sub button
            v = LayoutInflater.from(context).inflate(R.layout.custom_sliding_basket_item_0_sub_button, this, true);
            basketItemTileView = v.findViewById(R.id.basket_item_view);
        }

        containerWishList = v.findViewById(R.id.container_button_wish_list);
        if (containerWishList != null) containerWishList.setOnClickListener(this);

        containerRemove = v.findViewById(R.id.container_button_remove);
        if (containerRemove != null) containerRemove.setOnClickListener(this);

        basketItemTileView.setBasketItemListener(basketListener);

        // Both biases grow linearly with the button count: 2 buttons give an open bias of 0.5 and
        // a threshold of 0.25, 1 gives 0.25 and 0.125, and 0 gives zero for both.
        setOpenPositionBias(nbSubButtons * 0.25f);
        setThresholdBias(nbSubButtons * 0.125f);
        setViews((ViewGroup) v.findViewById(R.id.cl_main_container));
        setListeners();
    }

    private void setListeners() {
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.container_button_remove) {
            // Deletion passes the tile's own data, not the stored basketItem.
            this.basketListener.onDeleteClicked(basketItemTileView.getData());
        } else if (viewId == R.id.container_button_wish_list) {
            // The product id comes from the tile view, while every other field comes from
            // basketItem.
            WishListItemToUpdate item = new WishListItemToUpdate(basketItem.getName(), basketItem.getBrand(), basketItem.getCategory(), basketItemTileView.getProductId(), basketItem.getFormattedPrice(), basketItem.getSalesPrice(), basketItem.getCurrency());
            wishlistIconClickedListener.onWishlistClicked(item);
        }
    }

    public String getProductId() {
        if (basketItemTileView != null) {
            return basketItemTileView.getProductId();
        }
        return null;
    }
}
