/*
 * Reports a variant switch as the current variant id and the newly chosen one.
 */
package fr.valnodor.aoc2.ui.productdetails;

public interface OnVariantItemClickListener {
    void onVariantMlItemClicked(String currentVariantId, String newVariantId);
}
