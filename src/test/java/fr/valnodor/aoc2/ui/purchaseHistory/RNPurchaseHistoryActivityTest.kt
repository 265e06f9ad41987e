/*
 * Signs in on the backend side and opens the purchase history screen. It then builds a bridge
 * module on a React context wrapping that screen, so actions go through the module the JavaScript
 * calls. Each performAction answers through a callback whose first argument, a JSON string, is
 * appended to answers. The test waits for each answer before sending the next action. A final push
 * asks for an order's details, and the screen's next started activity must be the order details
 * screen.
 */
package fr.valnodor.aoc2.ui.purchaseHistory

import androidx.viewpager.widget.ViewPager
import com.facebook.react.bridge.ReactApplicationContext
import com.google.gson.JsonParser
import fr.valnodor.aoc2.AppOnBackend
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.host.HostApp
import fr.valnodor.aoc2.ui.HostedApp
import fr.valnodor.aoc2.ui.purchaseHistory.main.RNPurchaseHistoryActivity
import fr.valnodor.aoc2.ui.purchaseHistory.orderDetails.RNOrderDetailsActivity
import fr.valnodor.aoc2.ui.react.bridge.RNBridgeManager
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The purchase history as its JavaScript drives it through the app's bridge: each tab's actions go to the tab shown.
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApp::class)
class RNPurchaseHistoryActivityTest {
    @get:Rule
    val app = HostedApp()

    @Test
    fun theTabsListTheOnlineOrdersAndTheInStoreTicketsAndAnOrderOpens() {
        AppOnBackend.signIn()
        val screen = app.open(RNPurchaseHistoryActivity::class.java).get()
        val bridge = RNBridgeManager.RNBridgeModule(ReactApplicationContext(screen))
        val answers = mutableListOf<String>()

        bridge.performAction("accountOnlinePurchaseLoadData", """{"start": 0}""") { answers += it[0] as String }
        app.await { answers.size == 1 }
        // The pager is moved to page 1 before the store action is sent, and this order matters
        // because actions reach the tab on screen.
        screen.findViewById<ViewPager>(R.id.vp_purchase_history).currentItem = 1
        bridge.performAction("accountStorePurchaseLoadData", "{}") { answers += it[0] as String }
        app.await { answers.size == 2 }
        // The push's callback is ignored; only the activity it starts is checked.
        bridge.push("account.history.order.detail", """{"order": {"orderId": "00000101", "type": "online"}}""") {}
        app.settle(200)

        val online = JsonParser.parseString(answers[0]).asJsonObject
        // The online tab answers with one order, whose order_no matches the id pushed for the
        // details.
        assertEquals(listOf("00000101"), online["data"].asJsonArray.map { it.asJsonObject["order_no"].asString })
        val tickets = JsonParser.parseString(answers[1]).asJsonObject["data"].asJsonArray
        // The tickets must come back in this order: T-1187 before T-1001.
        assertEquals(listOf("T-1187", "T-1001"), tickets.map { it.asJsonObject["ticket"].asString })
        assertEquals(RNOrderDetailsActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
