package fr.valnodor.aoc2.utils

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Calendar
import java.util.GregorianCalendar

// Android's own date formatting names the day: the store's hours of that day decide whether it is open.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StoreUtilsTest {
    @Test
    fun aStoreIsOpenWithinTheHoursOfTheDayOnly() {
        val hours = mapOf("monday" to "10:00-21:00", "sunday" to "closed")
        fun openAt(day: Int, hour: Int) = StoreUtils.getOverviewData(hours, null, null, GregorianCalendar(2026, Calendar.DECEMBER, day, hour, 30)).isOpen

        assertEquals(listOf(false, true, false, false), listOf(openAt(14, 9), openAt(14, 12), openAt(14, 21), openAt(13, 12)))
    }
}
