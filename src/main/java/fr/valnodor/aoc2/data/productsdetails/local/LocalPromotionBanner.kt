/*
 * isValidToShow decides from its content and the current time whether the banner appears.
 */
package fr.valnodor.aoc2.data.productsdetails.local

import fr.valnodor.aoc2.utils.DateUtils
import java.util.Date

/**
 * A promotion banner of the product page, shown between its start and end dates; its details
 * screen shows the title, description, legal text and visual.
 */
data class LocalPromotionBanner(
    val promotionTitle: String?,
    val promotionDescription: String?,
    val promotionLegals: String?,
    val promotionVisual: String?,
    val startDate: String?,
    val endDate: String?
) {
    fun isValidToShow(): Boolean {
        // Without a title or a visual there is nothing to show, whatever the dates.
        if (promotionTitle.isNullOrEmpty() && promotionVisual.isNullOrEmpty()) return false
        val now = Date()
        val start = startDate?.let { DateUtils.convertStringToDate(it, DateUtils.usDateTimePatternFormat) }
        val end = endDate?.let { DateUtils.convertStringToDate(it, DateUtils.usDateTimePatternFormat) }
        // Both bounds are inclusive, and a missing date leaves that side open: with only an end
        // date, the banner shows until that moment.
        return (start == null || !now.before(start)) && (end == null || !now.after(end))
    }
}
