/*
 * Pairs a filter criterion's available refinement values with the values currently selected. Both
 * lists are stored as the references passed in, so the caller and this object see the same list
 * contents.
 */
package fr.valnodor.aoc2.data.productslist.filter.local;

import java.util.List;

public class LocalCriteriaRefinements {

    private List<LocalRefinementValue> localRefinementValueList;
    private List<String> selectedValues;

    /**
     * The values parameter becomes localRefinementValueList. Either argument may be null, and the
     * getters then return null.
     */
    public LocalCriteriaRefinements(List<LocalRefinementValue> values, List<String> selectedValues) {
        this.localRefinementValueList = values;
        this.selectedValues = selectedValues;
    }

    public List<String> getSelectedValues() {
        return selectedValues;
    }

    /**
     * Replaces the whole selection list reference rather than merging with the previous
     * selections.
     */
    public void setSelectedValues(List<String> selectedValues) {
        this.selectedValues = selectedValues;
    }

    public void setLocalRefinementValueList(List<LocalRefinementValue> localRefinementValueList) {
        this.localRefinementValueList = localRefinementValueList;
    }

    public List<LocalRefinementValue> getLocalRefinementValueList() {
        return localRefinementValueList;
    }
}
