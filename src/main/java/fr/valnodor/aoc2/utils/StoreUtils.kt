package fr.valnodor.aoc2.utils

import android.content.Context
import fr.valnodor.aoc2.R
import java.util.Calendar
import java.util.Locale

/**
 * A store's state for the store screens: whether it is open now, the line that says so, and the
 * exceptional openings and closures it announces. Opening hours are given per day name ("monday"
 * to "sunday") as "HH:mm-HH:mm", any other value (such as "closed") meaning closed that day.
 */
object StoreUtils {

    private const val HOUR_KEY = "{{hour}}"

    class OverviewData(
        val isOpen: Boolean,
        val openCloseDesc: StringData,
        @JvmField val exceptionalOpen: ExceptionalDays?,
        @JvmField val exceptionalClosed: ExceptionalDays?
    )

    /** The exceptional opening or closing days as the store announces them. */
    class ExceptionalDays(val message: String?)

    @JvmStatic
    fun getOverviewData(
        openingHours: Map<String, String>?,
        exceptionalOpeningDays: String?,
        exceptionalClosingDays: String?
    ): OverviewData = getOverviewData(openingHours, exceptionalOpeningDays, exceptionalClosingDays, Calendar.getInstance())

    internal fun getOverviewData(
        openingHours: Map<String, String>?,
        exceptionalOpeningDays: String?,
        exceptionalClosingDays: String?,
        now: Calendar
    ): OverviewData {
        // the English day name the opening hours are keyed by (Android gives Locale.ROOT the short form, "Mon")
        val dayName = String.format(Locale.ENGLISH, "%tA", now).lowercase(Locale.ROOT)
        val hours = openingHours?.get(dayName)?.split("-")?.map { it.trim() }
        val minutesNow = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)
        val opening = hours?.getOrNull(0)?.let { toMinutes(it) }
        val closing = hours?.getOrNull(1)?.let { toMinutes(it) }
        val isOpen = opening != null && closing != null && minutesNow >= opening && minutesNow < closing
        val openCloseDesc = when {
            isOpen -> StringData(R.string.store_open_until, mapOf(HOUR_KEY to hours!![1]))
            opening != null && closing != null && minutesNow < opening -> StringData(R.string.store_opens_at, mapOf(HOUR_KEY to hours!![0]))
            else -> StringData(R.string.day_closed)
        }
        return OverviewData(
            isOpen,
            openCloseDesc,
            exceptionalOpeningDays?.let { ExceptionalDays(it) },
            exceptionalClosingDays?.let { ExceptionalDays(it) }
        )
    }

    /** "HH:mm" in minutes since midnight, null when it is not a time. */
    private fun toMinutes(time: String): Int? {
        val parts = time.split(":")
        val hour = parts.getOrNull(0)?.toIntOrNull() ?: return null
        val minute = parts.getOrNull(1)?.toIntOrNull() ?: return null
        return hour * 60 + minute
    }

    @JvmStatic
    fun getExceptionalOpeningDaysToDisplay(context: Context, overviewData: OverviewData): String =
        context.getString(R.string.store_exceptional_openings, overviewData.exceptionalOpen?.message.orEmpty())

    @JvmStatic
    fun getExceptionalClosingDaysToDisplay(context: Context, overviewData: OverviewData): String =
        context.getString(R.string.store_exceptional_closures, overviewData.exceptionalClosed?.message.orEmpty())

    /** The openings, then the closures, one a line; only those the store announces. */
    @JvmStatic
    fun getExceptionalOpeningAndClosingDaysToDisplay(context: Context, overviewData: OverviewData): String =
        listOfNotNull(
            overviewData.exceptionalOpen?.message?.let { getExceptionalOpeningDaysToDisplay(context, overviewData) },
            overviewData.exceptionalClosed?.message?.let { getExceptionalClosingDaysToDisplay(context, overviewData) }
        ).joinToString("\n")
}
