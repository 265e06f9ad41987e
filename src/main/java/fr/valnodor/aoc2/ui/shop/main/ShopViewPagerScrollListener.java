/*
 * Single callback that takes the vertical scroll delta from a list's onScrolled.
 */
package fr.valnodor.aoc2.ui.shop.main;

/** Told by the shop tabs of each vertical scroll of their list, to collapse or expand the header. */
public interface ShopViewPagerScrollListener {
    void onRecyclerViewScroll(int dy);
}
