/*
 * Sorts categories in ascending getAppCategoryOrder. Integer.compare avoids subtraction overflow,
 * and equal orders compare as 0.
 */
package fr.valnodor.aoc2.ui.shop.main.bycategories;

import java.util.Comparator;

import fr.valnodor.aoc2.data.categories.local.LocalCategory;

/** Orders categories by their app category order (c_appCategoryOrder), the order the catalogue gives them in the app. */
public class CategoryComparator implements Comparator<LocalCategory> {
    @Override
    public int compare(LocalCategory first, LocalCategory second) {
        return Integer.compare(first.getAppCategoryOrder(), second.getAppCategoryOrder());
    }
}
