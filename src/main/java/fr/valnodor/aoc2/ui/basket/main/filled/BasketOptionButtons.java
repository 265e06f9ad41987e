/*
 * Carries what a basket line's options menu needs: the basket item, its item id and an int of
 * options passed through unchanged. It can also turn the item into the object used to update the
 * wishlist.
 */
package fr.valnodor.aoc2.ui.basket.main.filled;

import fr.valnodor.aoc2.data.basket.local.LocalBasketItem;
import fr.valnodor.aoc2.data.model.wishlist.WishListItemToUpdate;

class BasketOptionButtons {



    private final LocalBasketItem localBasketItem;
    private final String itemId;
    private final int options;

    BasketOptionButtons(LocalBasketItem localBasketItem, String itemId, int options){
        this.localBasketItem = localBasketItem;
        this.itemId = itemId;
        this.options = options;
    }

    public LocalBasketItem getLocalBasketItem() {
        return localBasketItem;
    }

    /**
     * Delegates to the wrapped item, so it reflects that item rather than a copy taken at
     * construction.
     */
    public String getProductId() {
        return localBasketItem.getProductId();
    }

    public int getOptions(){
        return options;
    }

    public String getItemId() { return itemId; }

    /**
     * Builds a new wishlist update on each call from the item's name, brand, category, product id,
     * formatted and sales prices and currency.
     */
    public WishListItemToUpdate getBatchWishListItem(){
        return new WishListItemToUpdate(localBasketItem.getName(),
                localBasketItem.getBrand(),
                localBasketItem.getCategory(),
                localBasketItem.getProductId(),
                localBasketItem.getFormattedPrice(),
                localBasketItem.getSalesPrice(),
                localBasketItem.getCurrency()
        );
    }
}
