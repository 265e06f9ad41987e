/*
 * Adds the pager's page changes to the calls of the searchable view model.
 */
package fr.valnodor.aoc2.ui.shop.main;

import fr.valnodor.aoc2.ui.shop.main.search.SearchableActivityViewModel;

/** The shop screen: search plus the categories and brands tabs. */
public interface ShopActivityViewModel extends SearchableActivityViewModel {
    void onPageSelected(int index);
}
