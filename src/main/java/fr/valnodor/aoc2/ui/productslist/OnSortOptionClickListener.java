/*
 * Receives the sorting option the user picked from the sort list.
 */
package fr.valnodor.aoc2.ui.productslist;

import fr.valnodor.aoc2.data.productslist.remote.SortingOption;

public interface OnSortOptionClickListener {
    void onSortOptionClickListener(SortingOption sortingOption);
}
