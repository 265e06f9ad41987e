/*
 * Immutable pair of a row type code and the data the row shows. Both are set once, and T is not
 * checked against the type code.
 */
package fr.valnodor.aoc2.ui.shop.main.bybrands;

/**
 * A row of the brands list: its type code picks the row layout in ByBrandAdapter (0 banner, 1 and
 * 5 titles, 2 top brands, 3 section letter, 4 brand, 6 and 8 brands with check, 7 selected filters)
 * and data is what the row shows.
 */
public class ByBrandItem<T> {
    private final int type;
    private final T data;

    public ByBrandItem(int type, T data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public T getData() {
        return data;
    }
}
