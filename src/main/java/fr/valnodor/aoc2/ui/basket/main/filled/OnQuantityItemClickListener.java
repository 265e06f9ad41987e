package fr.valnodor.aoc2.ui.basket.main.filled;

/**
 * Callback that passes up the quantity value picked in the list.
 */
public interface OnQuantityItemClickListener {
    void onQuantityItemClickListener(int quantityNumber);
}
