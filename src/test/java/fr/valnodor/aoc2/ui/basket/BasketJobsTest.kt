/*
 * Walks one basket through its screens. A product is added through the BasketViewModelImpl held by
 * Koin, and the app coordinator then opens the basket over home. openCodes opens the promo code
 * screen from the basket, where a code is added; back on the basket, one active code is shown and
 * the legal link opens the conditions screen. The code is then deleted from a reopened promo code
 * screen. The basket activity stays the same instance throughout, so the active counter looked up
 * once is checked again at the end.
 */
package fr.valnodor.aoc2.ui.basket

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.basket.BasketViewModelImpl
import fr.valnodor.aoc2.host.HostApp
import fr.valnodor.aoc2.ui.HostedApp
import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl
import fr.valnodor.aoc2.ui.basket.basketofferconditions.BasketOfferConditionsActivity
import fr.valnodor.aoc2.ui.basket.promocode.BasketPromoCodeActivity
import fr.valnodor.aoc2.ui.homecards.main.HomeCardsActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The basket screen with the promo code screen it opens: a product promotion's coupon applied, shown with its conditions, removed.
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApp::class)
class BasketJobsTest {
    @get:Rule
    val app = HostedApp()

    @Test
    fun aCouponIsAppliedShownWithItsConditionsAndRemoved() {
        val lines = get<BasketViewModelImpl>(BasketViewModelImpl::class.java)
        lines.addProductToBasket("P400", null, null, "card")
        // The add completes asynchronously, so the basket screen is opened only once remoteBasket
        // is set.
        app.await { lines.remoteBasket != null }
        val home = app.open(HomeCardsActivity::class.java).get()
        get<AppCoordinatorImpl>(AppCoordinatorImpl::class.java).gotoBasket(home.viewModel)
        // The long settle lets the basket screen load its lines before any of its views are used.
        val basket = app.follow(home).also { app.settle(1000) }

        val codes = openCodes(basket)
        codes.findViewById<EditText>(R.id.promo_code_edit_text).setText("AROMA15")
        codes.findViewById<View>(R.id.promo_code_add_button).performClick()
        val list = codes.findViewById<RecyclerView>(R.id.promo_code_recycler_view)
        // The list holding one item shows that the add has finished.
        app.await { list.adapter?.itemCount == 1 }
        app.back(codes, basket)
        val active = basket.findViewById<TextView>(R.id.tv_n_promocode_actif)
        app.await { active.isShown && active.text.isNotEmpty() }
        // The counter text is the count followed by the status string, so one code reads as "1 "
        // plus that string.
        assertEquals("1 ${basket.getString(R.string.promo_code_actif_status_text)}", active.text.toString())

        // the perfume line shows the promotion's legal notice, whose conditions screen has its title
        app.clickText(basket, basket.getString(R.string.legal_mentions_link_label))
        val conditions = app.follow(basket) as BasketOfferConditionsActivity
        // The conditions screen's toolbar shows its title in upper case.
        assertEquals(basket.getString(R.string.legal_mentions_screen_title).uppercase(), conditions.findViewById<TextView>(R.id.toolbar_title).text.toString())
        assertEquals("Valido en perfumes hasta el 31/12/2027. No acumulable con otras ofertas.", conditions.findViewById<TextView>(R.id.tv_conditions).text.toString())
        app.back(conditions, basket)

        val again = openCodes(basket)
        val shown = again.findViewById<RecyclerView>(R.id.promo_code_recycler_view)
        // The wait is on childCount, not itemCount, because the row must be laid out before its
        // delete button can be clicked.
        app.await { shown.childCount == 1 }
        shown.getChildAt(0).findViewById<View>(R.id.delete_promo_code_button).performClick()
        app.await { shown.adapter?.itemCount == 0 }
        app.settle(300)
        // After the extra settle, the deleted row is gone from the laid-out children as well as
        // from the adapter.
        assertEquals(0, shown.childCount)
        app.back(again, basket)
        // With no code left, the basket hides its active counter once it is shown again.
        app.await { !active.isShown }
        assertEquals(false, active.isShown)
    }

    private fun openCodes(basket: Activity): BasketPromoCodeActivity {
        basket.findViewById<View>(R.id.ll_code_promos).performClick()
        return app.follow(basket) as BasketPromoCodeActivity
    }
}
