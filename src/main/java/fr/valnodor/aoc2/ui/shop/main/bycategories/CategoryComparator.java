package fr.valnodor.aoc2.ui.shop.main.bycategories;

import java.util.Comparator;

import fr.valnodor.aoc2.data.categories.local.LocalCategory;

/** Orders categories by name, ignoring case; categories without a name come last. */
public class CategoryComparator implements Comparator<LocalCategory> {
    @Override
    public int compare(LocalCategory first, LocalCategory second) {
        if (first.getName() == null || second.getName() == null) {
            return first.getName() == null ? (second.getName() == null ? 0 : 1) : -1;
        }
        return first.getName().compareToIgnoreCase(second.getName());
    }
}
