/*
 * Models the two kinds of rows on the filter screen, chosen by the constructor used. A refinement
 * row holds a LocalRefinement and the text of its selected values. The summary row holds the list
 * of all selected values. The other kind's fields stay null, so readers should check getType
 * first.
 */
package fr.valnodor.aoc2.ui.productslist.filter;

import java.util.List;

import fr.valnodor.aoc2.data.productslist.filter.local.LocalRefinementValue;
import fr.valnodor.aoc2.data.productslist.local.LocalRefinement;

/**
 * A row of the filter screen: type 0 is a refinement (criteria) with the labels of its selected
 * values, type 1 is the summary of all the selected filters shown at the top.
 */
public class FilterListItem implements AllSelectedFiltersViewHolder.FilterDataGetter {

    private static final int TYPE_REFINEMENT = 0;
    private static final int TYPE_ALL_SELECTED_FILTERS = 1;

    private final int type;
    private LocalRefinement refinement;
    /**
     * Display text, set at construction and replaceable through setSelectedRefinements; null on
     * the summary row.
     */
    private String selectedRefinements;
    /**
     * Read through FilterDataGetter by the summary row's view holder; null on refinement rows.
     */
    private List<LocalRefinementValue> allSelectedRefinements;

    public FilterListItem(LocalRefinement refinement, String selectedRefinements) {
        this.type = TYPE_REFINEMENT;
        this.refinement = refinement;
        this.selectedRefinements = selectedRefinements;
    }

    public FilterListItem(List<LocalRefinementValue> allSelectedRefinements) {
        this.type = TYPE_ALL_SELECTED_FILTERS;
        this.allSelectedRefinements = allSelectedRefinements;
    }

    public int getType() {
        return type;
    }

    public LocalRefinement getRefinement() {
        return refinement;
    }

    public String getSelectedRefinements() {
        return selectedRefinements;
    }

    public void setSelectedRefinements(String selectedRefinements) {
        this.selectedRefinements = selectedRefinements;
    }

    @Override
    public List<LocalRefinementValue> getAllSelectedRefinements() {
        return allSelectedRefinements;
    }
}
