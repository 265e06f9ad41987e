/*
 * Declares one callback through which click and collect pages follow the store selection.
 */
package fr.valnodor.aoc2.ui.clickandcollect

/** A click and collect page told of the store now selected, or null when the selection is cleared. */
interface OnSelectedStoreChangedListener {
    fun onSelectedStoreChanged(selectedStoreId: String?)
}
