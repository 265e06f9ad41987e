package fr.valnodor.aoc2.ui.shop.main.bysubcategories;

import fr.valnodor.aoc2.ui.shop.main.search.SearchableActivityViewModel;

/** The sub-categories screen of a category, opened with the category as JSON. */
public interface SubCategoriesViewModel extends SearchableActivityViewModel {
}
