/*
 * Opens the calendar activity, calls its view model's addToBasket action with a JSON array of
 * product ids, and waits for the callback's string answer, which must carry the id under
 * product_id.
 */
package fr.valnodor.aoc2.ui.adventCalendar

import com.facebook.react.bridge.Callback
import fr.valnodor.aoc2.host.HostApp
import fr.valnodor.aoc2.ui.HostedApp
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The advent calendar (a React Native screen): a day that its JavaScript opens puts that day's product in the basket,
// and the basket goes back to the screen.
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApp::class)
class RNAdventCalendarActivityTest {
    @get:Rule
    val app = HostedApp()

    @Test
    fun anOpenedDayPutsItsProductInTheBasket() {
        val calendar = app.open(RNAdventCalendarActivity::class.java).get()
        var answer: String? = null

        // The id goes in as productId and must come back as product_id in the basket JSON. The
        // assertion message prints the whole answer when it does not match.
        calendar.viewModel.performAction("addToBasket", """[{"productId": "P300"}]""", Callback { answer = it[0] as String })
        app.await { answer != null }

        assertTrue(answer.orEmpty(), answer.orEmpty().contains("\"product_id\":\"P300\""))
    }
}
