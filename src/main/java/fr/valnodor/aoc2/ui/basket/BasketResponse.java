/*
 * Holds a basket total and its item list together as one result object.
 */
package fr.valnodor.aoc2.ui.basket;

import fr.valnodor.aoc2.data.basket.local.LocalBasketItem;

import java.util.List;

public class BasketResponse {

    private double totalPrice;
    private List<LocalBasketItem> basketProductItemList;
    /**
     * The list reference is stored as given, so later changes the caller makes to that list show
     * up here too.
     */
    public BasketResponse(double totalPrice, List<LocalBasketItem> basketProductItemList) {
        this.totalPrice = totalPrice;
        this.basketProductItemList = basketProductItemList;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public List<LocalBasketItem> getBasketProductItemList() {
        return basketProductItemList;
    }

    public void setBasketProductItemList(List<LocalBasketItem> basketProductItemList) {
        this.basketProductItemList = basketProductItemList;
    }

}
