/*
 * Pairs the list of quantities a basket line may take with the quantity it currently has.
 */
package fr.valnodor.aoc2.ui.basket.main.filled;

import java.util.List;

class BasketItemQuantities {

    private List<Integer> quantities;
    private int itemQuantity;

    /**
     * itemQuantity is unboxed into an int, so passing null throws a NullPointerException here.
     */
    public BasketItemQuantities(List<Integer> quantities, Integer itemQuantity) {
        this.quantities = quantities;
        this.itemQuantity = itemQuantity;
    }

    public List<Integer> getQuantities() {
        return quantities;
    }

    public Integer getItemQuantity() {
        return itemQuantity;
    }
}
