/*
 * Feeds a RecyclerView in which each item is one page showing two products side by side in a
 * single duo thumbnail view. The flat product list is read in pairs: page p shows products 2p and
 * 2p+1, so the page count is the product count halved and rounded up. Every bound page receives
 * the same basket listener, add-to-basket flag, wishlist view model and wishlist click listener.
 * checkIsInWishList maps a variant id back to the page that holds it so that only that page is
 * redrawn.
 */
package fr.valnodor.aoc2.ui.recommendation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.data.network.wishlist.WishListViewModel;
import fr.valnodor.aoc2.data.network.wishlist.WishlistIconClickedListener;
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails;
import fr.valnodor.aoc2.ui.custom.basket.duothumbnailbasket.CustomDuoThumbnailBasket;
import fr.valnodor.aoc2.ui.custom.basket.thumbnailbasket.BasketThumbnailView;

import java.util.List;

public class RecommendationsViewPagerAdapter extends RecyclerView.Adapter<RecommendationsViewPagerAdapter.ProductViewHolder> {

    private final BasketThumbnailView.BasketThumbnailListener basketThumbnailListener;
    /**
     * Counts two-product pages, not products, and stays 0 while no list has been given, so
     * getItemCount then reports nothing to show.
     */
    private int nbRecommendationsElements = 0;
    private List<LocalProductMainDetails> listLocalProductMainDetails;
    private final boolean hasAddToBasketButton;
    private final WishListViewModel wishListViewModel;
    private final WishlistIconClickedListener wishlistIconClickedListener;

    public RecommendationsViewPagerAdapter(BasketThumbnailView.BasketThumbnailListener basketThumbnailListener, WishListViewModel wishListViewModel, WishlistIconClickedListener wishlistIconClickedListener) {
        this(null, basketThumbnailListener, true, wishListViewModel, wishlistIconClickedListener);
    }

    public RecommendationsViewPagerAdapter(BasketThumbnailView.BasketThumbnailListener basketThumbnailListener, boolean hasAddToBasketButton, WishListViewModel wishListViewModel, WishlistIconClickedListener wishlistIconClickedListener) {
        this(null, basketThumbnailListener, hasAddToBasketButton, wishListViewModel, wishlistIconClickedListener);
    }

    public RecommendationsViewPagerAdapter(List<LocalProductMainDetails> listLocalProductMainDetails, BasketThumbnailView.BasketThumbnailListener basketThumbnailListener, boolean hasAddToBasketButton, WishListViewModel wishListViewModel, WishlistIconClickedListener wishlistIconClickedListener) {
        if (listLocalProductMainDetails != null) {
            // Ceiling of size / 2: 5 products give 2 + 1 = 3 pages, 4 give 2 + 0 = 2. A null list
            // leaves the count at 0 and the list unset.
            nbRecommendationsElements = listLocalProductMainDetails.size() / 2 + listLocalProductMainDetails.size() % 2;
            this.listLocalProductMainDetails = listLocalProductMainDetails;
        }

        this.basketThumbnailListener = basketThumbnailListener;
        this.hasAddToBasketButton = hasAddToBasketButton;
        this.wishListViewModel = wishListViewModel;
        this.wishlistIconClickedListener = wishlistIconClickedListener;

    }

    /**
     * Replaces the list and recomputes the page count with the same rounding as the constructor;
     * no change notification is sent from here.
     */
    public void setItems(List<LocalProductMainDetails> localProductMainDetailsList) {
        this.listLocalProductMainDetails = localProductMainDetailsList;
        nbRecommendationsElements = localProductMainDetailsList.size() / 2 + listLocalProductMainDetails.size() % 2;
    }

    /**
     * Stops at the first product whose variant id matches and rebinds only its page, index / 2, so
     * a match at index 3 refreshes page 1. With no list or no match, nothing is refreshed.
     */
    public void checkIsInWishList(String variantIdToFind) {
        if (listLocalProductMainDetails != null) {
            for (int index = 0; index < listLocalProductMainDetails.size(); index++) {
                if (variantIdToFind.equals(listLocalProductMainDetails.get(index).getVariantId())) {
                    notifyItemChanged(index / 2);
                    break;
                }
            }
        }
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_2_thumbnail_recommendation_layout, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return nbRecommendationsElements;
    }


    class ProductViewHolder extends RecyclerView.ViewHolder {
        private final CustomDuoThumbnailBasket customDuoThumbnailBasket;

        ProductViewHolder(View itemView) {
            super(itemView);
            customDuoThumbnailBasket = itemView.findViewById(R.id.duo_recommendation);
        }

        void bind(int position) {
            // The left product always exists because the page count never exceeds ceil(size / 2),
            // so 2p is always a valid index.
            LocalProductMainDetails localProductLeft = listLocalProductMainDetails.get(position * 2);
            // The right slot is filled only when 2p is before the last index. With 5 products,
            // page 2 has left index 4, and 4 < 4 is false, so the right product is null.
            LocalProductMainDetails localProductRight = position * 2 < listLocalProductMainDetails.size() - 1 ? listLocalProductMainDetails.get((position * 2) + 1) : null;

            customDuoThumbnailBasket.setBasketRecommendationDetails(localProductLeft, localProductRight, basketThumbnailListener, hasAddToBasketButton, wishListViewModel, wishlistIconClickedListener);
        }
    }
}
