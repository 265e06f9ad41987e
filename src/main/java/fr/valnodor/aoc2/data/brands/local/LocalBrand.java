/*
 * Display model for one brand, built either from a catalog category or from a preferred-brand
 * entry, with a precomputed upper-case initial and a mutable selection flag.
 */
package fr.valnodor.aoc2.data.brands.local;

import fr.valnodor.aoc2.data.model.categories.Category;
import fr.valnodor.aoc2.data.model.categories.PreferredBrand;

import java.util.Locale;

public class LocalBrand {
    private final String name;
    private final String id;
    private final boolean isMostSeenBrand;
    /**
     * First letter of the name upper-cased with the US locale, for example "nike" gives 'N'. A
     * null name gives a space.
     */
    private final char initial;
    /**
     * The only mutable state. It starts false and is changed only through setSelected.
     */
    private boolean selected;

    public LocalBrand(Category category) {
        this.name = category.getName();
        this.initial = name != null ? name.toUpperCase(Locale.US).charAt(0) : ' ';
        this.id = category.getId();
        // A null most-seen flag counts as false.
        this.isMostSeenBrand = (Boolean.TRUE.equals(category.getCIsMostSeenBrand()));
    }

    public LocalBrand(PreferredBrand preferredBrand) {
        this.name = preferredBrand.getLabel();
        this.initial = name != null ? name.toUpperCase(Locale.US).charAt(0) : ' ';
        this.id = preferredBrand.getCode();
        // Preferred brands carry no most-seen flag, so they are always false.
        this.isMostSeenBrand = false;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public boolean isMostSeenBrand() {
        return isMostSeenBrand;
    }

    public char getInitial() {
        return initial;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(final boolean selected) {
        this.selected = selected;
    }
}
