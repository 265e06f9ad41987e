/*
 * Drives the home screen under Robolectric with a server seed rewritten to hold two count-down
 * cards, then checks the swipe stack. A drag recycles the top card to the bottom, one count-down
 * ticks, and the other, past its reveal date, shows its title. A separate test checks that after
 * two quick rebuilds the top card still sits at y 0. Another calls the cards repository directly
 * and checks that the welcome card leads a signed-in customer's stack. The seed is written when
 * each test instance builds its rule field, before any activity opens.
 */
package fr.valnodor.aoc2.ui.homecards

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.google.gson.JsonParser
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.cards.CardsRepositoryImpl
import fr.valnodor.aoc2.data.cards.FetchCardPolicy
import fr.valnodor.aoc2.host.HostApp
import fr.valnodor.aoc2.ui.HostedApp
import fr.valnodor.aoc2.ui.custom.cards.SwipeCardLayout
import fr.valnodor.aoc2.ui.custom.cards.SwipeCardViewACountDown
import fr.valnodor.aoc2.ui.custom.countdown.CountDownView
import fr.valnodor.aoc2.ui.homecards.main.HomeCardsActivity
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The home screen shows the served cards as a swipe stack (count-down cards among them) and a drag moves the top card under the stack.
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApp::class)
class HomeCardsActivityTest {
    @get:Rule
    val app = HostedApp(seedWithACountDownCard())

    /**
     * Reads the shared seed and drops its own count-down cards. It then appends two new ones timed
     * from now and writes the result to a temporary file, whose path goes to HostedApp.
     */
    private fun seedWithACountDownCard(): String {
        val seed = JsonParser.parseString(File("stubs/server/seed.json").readText()).asJsonObject
        val format = SimpleDateFormat("yyyyMMdd-HH:mm", Locale.US)
        // One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
        val day = 24 * 3600 * 1000L
        // Every card built here runs from three days ago to nine days ahead; only revealCountdown
        // differs. The pattern keeps minutes, not seconds.
        fun countDownCard(id: String, revealIn: Long) = JsonParser.parseString("""{"id": "$id", "template": "template a", "locked": "", "countdown": "true",
            "startAnimation": "${format.format(Date(System.currentTimeMillis() - 3 * day))}", "stopAnimation": "${format.format(Date(System.currentTimeMillis() + 9 * day))}",
            "revealCountdown": "${format.format(Date(System.currentTimeMillis() + revealIn))}", "title": "Pronto", "type": "card",
            "c_locations": ["spain"], "c_languages": ["es"], "c_from": "202601010000", "c_to": "202912312359",
            "children": [{"id": "titre", "content": "Pronto", "color": "#000000"}]}""")
        seed.getAsJsonObject("home_cards").getAsJsonArray("cards").apply {
            // the seed's own count-down card would stand before these in the stack, out of the two front cards that tick
            removeAll { it.asJsonObject["countdown"]?.asString == "true" }
            // Two days and one hour ahead, cut to the minute by the format. The time left is
            // therefore between 2 d 0 h 59 min and 2 d 1 h, which reads 02:00:59:ss or
            // 02:01:00:00, the two cases the regex below allows.
            add(countDownCard("card-countdown", 2 * day + 3600 * 1000L))
            // A reveal one day in the past, so this card is already revealed.
            add(countDownCard("card-revealed", -day))
        }
        // deleteOnExit removes the file when the JVM stops, not after each test.
        return File.createTempFile("seed", ".json").apply { deleteOnExit(); writeText(seed.toString()) }.path
    }

    @Test
    fun cardsSwipeAndTheCountDownTicks() {
        val home = app.open(HomeCardsActivity::class.java).get()
        app.settle(1500)
        val stack = home.findViewById<SwipeCardLayout>(R.id.swipe_card_card_layout)
        val count = stack.childCount
        // The last child is drawn last, so it is the card on top of the stack.
        val top = stack.getChildAt(count - 1)
        assertTrue("cards shown: $count", count >= 3)

        // a drag past a third of the width sends the top card to the bottom of the stack
        val width = stack.width.coerceAtLeast(300).toFloat()
        // Every event uses down and event times of 0 and y 20. The last move and the up both land
        // at 60% of the width, so the card is released past the threshold.
        listOf(MotionEvent.ACTION_DOWN to 5f, MotionEvent.ACTION_MOVE to width * 0.3f, MotionEvent.ACTION_MOVE to width * 0.6f,
            MotionEvent.ACTION_UP to width * 0.6f).forEach { (action, x) ->
            stack.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 20f, 0))
        }
        // Runs the main looper's work due within one second, so the card's move has finished
        // before the stack order is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Same count, the old top now at index 0 (the bottom) and a different card on top: the
        // card went under the stack rather than being removed.
        assertEquals(count, stack.childCount)
        assertEquals(top, stack.getChildAt(0))
        assertNotEquals(top, stack.getChildAt(count - 1))

        // the count-down shows days, hours, minutes and seconds left, and ticks every second
        val countDownCards = (0 until count).map { stack.getChildAt(it) }.filterIsInstance<SwipeCardViewACountDown>().associateBy { it.cardId }
        val countDown = countDownCards.getValue("card-countdown").findViewById<CountDownView>(R.id.cdv_count_down_value)
        // Joins the texts of the CountDownView's children into one string like 02:00:59:41. The
        // cast fails if a child is not a TextView.
        fun shown() = (0 until countDown.childCount).joinToString("") { (countDown.getChildAt(it) as TextView).text }
        val before = shown()
        assertTrue(before, before.matches(Regex("02:0[01]:\\d\\d:\\d\\d")))
        // Waits for any change from the first reading, which the one-second tick brings.
        app.await { shown() != before }
        assertNotEquals(before, shown())
        // past its reveal date, the card shows its title instead of the count-down
        val revealed = countDownCards.getValue("card-revealed")
        assertEquals(View.GONE, revealed.findViewById<View>(R.id.cl_container_count_down).visibility)
        assertEquals(View.VISIBLE, revealed.findViewById<View>(R.id.tv_store_title).visibility)
    }

    @Test
    fun cardsLoadedTwiceBeforeTheyArePlacedStillSlideUpToTheTop() {
        // the home's first load rebuilds the stack twice in a row, before the first one's cards are placed
        val home = app.open(HomeCardsActivity::class.java).get()
        app.settle(1500)
        val stack = home.findViewById<SwipeCardLayout>(R.id.swipe_card_card_layout)

        // The top card's y is read after settling: 0f means the second rebuild's cards finished
        // sliding up.
        assertEquals(0f, stack.getChildAt(stack.childCount - 1).y)
    }

    @Test
    fun aSignedInCustomersStackStartsWithTheWelcomeCard() {
        val cards = get<CardsRepositoryImpl>(CardsRepositoryImpl::class.java)
        cards.setShouldHideSignInCard(true)

        // All four arguments pass FETCH and false, and blockingFirst takes the first emission. The
        // !! fails if that emission has no card list.
        val ids = cards.loadAllCards(FetchCardPolicy.FETCH, FetchCardPolicy.FETCH, FetchCardPolicy.FETCH, false)
            .blockingFirst().cards!!.map { it.id }

        assertEquals("welcome", ids.first())
    }
}
