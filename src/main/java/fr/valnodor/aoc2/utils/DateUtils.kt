/*
 * Formats, parses and compares java.util.Date values through SimpleDateFormat instances that the
 * object holds and every caller shares, plus a Calendar built per call in the default time zone.
 * Parsing helpers log and return null instead of throwing, and field getters return -1 for a null
 * date. isHourBetweenStartAndEndHours combines two private checks that replace the date's hour and
 * minute but keep its seconds.
 */
package fr.valnodor.aoc2.utils

import android.annotation.SuppressLint
import android.os.Build
import android.util.Log
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.Instant
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.math.absoluteValue

@SuppressLint("SimpleDateFormat")
object DateUtils {
    private val TAG = "DateUtils"

    val usDatePatternFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    val usDateTimePatternFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
    /**
     * Pinned to UTC so the literal 'Z' suffix in parsed strings is read as UTC, unlike the other
     * formatters, which use the device zone.
     */
    private val usFullDateTimePatternFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }
    val frDatePatternFormat = SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE)
    private val usBasicDatePatternFormat = SimpleDateFormat("yyyyMMddHHmm", Locale.US)

    /**
     * "HH" is the 24-hour clock, so 14:05 is shown as "14:05".
     */
    val simpleTimeFormat: SimpleDateFormat = SimpleDateFormat("HH:mm", Locale.US)

    /**
     * "hh" is the 12-hour clock, so 14:05 is shown as "02:05".
     */
    val timeFormat: SimpleDateFormat = SimpleDateFormat("hh:mm", Locale.ROOT)

    fun getCurrentDateAsString(): String? {
        return getDateAsString(Date())
    }

    fun getCurrentTimeAsString(): String {
        val cal = Calendar.getInstance()
        return simpleTimeFormat.format(cal.time)
    }

    fun getCurrentSimpleDateFormat(): String {
        return usBasicDatePatternFormat.format(Date())
    }

    @JvmStatic
    fun getDifferenceBetweenTwoDatesInMinutes(date1: Date, date2: Date): Long {
        // The order of the two dates does not matter because the absolute value is taken; integer
        // division truncates, so 150000 ms gives 150 s and then 2 minutes.
        var difference = date2.time - date1.time
        // Convert difference in minutes
        difference = difference.absoluteValue
        difference /= 1000
        difference /= 60
        return difference
    }

    @JvmStatic
    fun getDifferenceBetweenTwoDatesInDays(date1: Date?, date2: Date?): Int {
        // No second date means no difference
        val difference = date2?.let { it.time - (date1?.time ?: 0) } ?: 0
        //Convert difference in days
        return (difference.absoluteValue / (1000 * 60 * 60 * 24)).toInt()
    }

    @JvmStatic
    fun convertStringToDate(dateString: String): Date? {
        // Only strings accepted by StringUtils.isFilled are parsed; anything else, or a
        // ParseException, yields null.
        if (StringUtils.isFilled(dateString)) {
            try {
                return usDatePatternFormat.parse(dateString)
            } catch (e: ParseException) {
                Log.w(TAG, "Malformed date: $dateString")
            }
        }
        return null
    }

    @JvmStatic
    fun convertStringToDate(dateString: String, simpleDateFormat: SimpleDateFormat): Date? {
        if (StringUtils.isFilled(dateString)) {
            try {
                return simpleDateFormat.parse(dateString)
            } catch (e: Exception) {
                Log.w(TAG, "Malformed date: $dateString")
            }
        }
        return null
    }

    @JvmStatic
    fun getTimeStampDate(): String {
        // Instant needs API 26 (Android O), hence the version check.
        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            Instant.now().toEpochMilli().toString()
        } else {
            TimeUnit.SECONDS.toSeconds(System.currentTimeMillis()).toString()
        }
    }

    @JvmStatic
    fun getDateAsString(date: Date?): String? {
        date?.let {
            return usDatePatternFormat.format(it)
        }
        return null
    }

    private fun getDateAsString(date: Date, simpleDateFormat: SimpleDateFormat): String {
        return simpleDateFormat.format(date)
    }

    @JvmStatic
    fun transformToSpecificDateFormat(date: String, from: SimpleDateFormat, to: SimpleDateFormat): String? {
        // Parses with from and re-formats with to, so a "yyyy-MM-dd" string can come out as
        // "dd/MM/yyyy"; an unparsable string gives null.
        return convertStringToDate(date, from)?.let { return getDateAsString(it, to) }
    }

    @JvmStatic
    fun addDays(date: Date?, days: Int): Date? {
        date?.let {
            val cal = Calendar.getInstance()
            cal.time = it
            cal.add(Calendar.DATE, days)

            return cal.time
        }
        return null
    }

    @JvmStatic
    fun getDayOfWeekFromDate(date: Date?): Int {
        date?.let {
            val c = Calendar.getInstance()
            c.time = it

            // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday).
            return c.get(Calendar.DAY_OF_WEEK)
        }
        return -1
    }

    @JvmStatic
    fun getDayOfMonthFromDate(date: Date?): Int {
        date?.let {
            val c = Calendar.getInstance()
            c.time = it

            return c.get(Calendar.DAY_OF_MONTH)
        }
        return -1
    }

    @JvmStatic
    fun getMonthFromDate(date: Date?): Int {
        date?.let {
            val c = Calendar.getInstance()
            c.time = it

            // Calendar.MONTH is zero-based, so January is 0 and December is 11.
            return c.get(Calendar.MONTH)
        }
        return -1
    }

    @JvmStatic
    fun isHourBetweenStartAndEndHours(
        date: Date,
        hoursOpening: Int,
        minutesOpening: Int,
        hoursClosing: Int,
        minutesClosing: Int
    ): Boolean {
        // Opening is exclusive and closing inclusive: with 09:00 to 18:00, both 09:01 and 18:00:00
        // are inside, while 08:59 is not.
        return if (isCurrentDateGreaterThanTime(date, hoursOpening, minutesOpening)) {
            isCurrentDateLessThanTime(date, hoursClosing, minutesClosing)
        } else false

    }

    private fun isCurrentDateGreaterThanTime(date: Date, hour: Int, minutes: Int): Boolean {
        // A negative hour or minute makes both checks return false, so the range check fails.
        if (hour >= 0 && minutes >= 0) {
            val cal = Calendar.getInstance()
            cal.time = date
            // Only hour and minute are replaced, so the seconds and milliseconds stay those of
            // date; a date at 09:00:30 checked against 09:00 compares equal and is not "after".
            cal[Calendar.HOUR_OF_DAY] = hour
            cal[Calendar.MINUTE] = minutes
            return date.after(cal.time)
        }
        return false
    }

    private fun isCurrentDateLessThanTime(date: Date, hour: Int, minutes: Int): Boolean {
        return if (hour >= 0 && minutes >= 0) {
            !isCurrentDateGreaterThanTime(date, hour, minutes)
        } else false
    }

    @JvmStatic
    fun isSameDay(date1: Date?, date2: Date?): Boolean {
        if (date1 != null && date2 != null) {
            val calendar1 = Calendar.getInstance().apply { time = date1 }
            val calendar2 = Calendar.getInstance().apply { time = date2 }

            // The fields are read in the default time zone, so two instants can match in one zone
            // and differ in another.
            return calendar1[Calendar.DAY_OF_MONTH] == calendar2[Calendar.DAY_OF_MONTH] &&
                    calendar1[Calendar.MONTH] == calendar2[Calendar.MONTH] &&
                    calendar1[Calendar.YEAR] == calendar2[Calendar.YEAR]
        }
        return false
    }

    @JvmStatic
    fun isDateBeforeNow(date: String?): Boolean {
        date?.let {
            try {
                val now = Calendar.getInstance().time
                val date = usFullDateTimePatternFormat.parse(it)
                // True when now equals or follows the parsed instant; a null or unparsable string
                // falls through to false.
                return (now.compareTo(date) >= 0)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
        return false
    }

    fun isDateAfterNow(date: String?): Boolean {
        // This is a plain negation, so a null or unparsable string counts as after now.
        return !isDateBeforeNow(date)
    }
}
