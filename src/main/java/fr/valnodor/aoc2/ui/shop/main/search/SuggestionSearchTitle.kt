/*
 * Plain holder read by the title rows of the suggestions list; the fields are @JvmField, so Java
 * code reads them as fields rather than through getters.
 */
package fr.valnodor.aoc2.ui.shop.main.search

import androidx.annotation.StringRes
import fr.valnodor.aoc2.R

/**
 * A section title of the suggestions list. A non-zero resultQuantity picks the plural form of the
 * title; bold titles are upper case; the history title carries the link that clears the history.
 */
class SuggestionSearchTitle(
    @JvmField @StringRes val title: Int,
    @JvmField val hasDivider: Boolean,
    isBold: Boolean,
    resultQuantity: Int = 0
) {
    @JvmField val isUpperCase = isBold
    @JvmField val pluralCount = resultQuantity
    /**
     * Only the history title shows the remove link. The test compares string resource ids, so the
     * same text under another id would not get the link.
     */
    @JvmField val showRemoveLink = title == R.string.search_history_title
}
