/*
 * Takes the shipped guest basket, hands its id to the promo code view model as the screen's JSON
 * start data, asks for one code, and waits for displayState to become Success with a coupon list.
 */
package fr.valnodor.aoc2.ui.basket

import android.app.Application
import fr.valnodor.aoc2.AppOnBackend
import fr.valnodor.aoc2.ui.basket.promocode.BasketPromoCodeActivityViewModelImpl
import fr.valnodor.aoc2.ui.basket.promocode.PromoCodeDisplayState
import fr.valnodor.aoc2.ui.basket.promocode.PromoCodeStatus
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The basket's promo code screen through the app's Koin wiring against the backend stand-in.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BasketPromoCodeTest {
    @get:Rule
    val app = AppOnBackend()

    @Test
    fun aValidCodeWhosePromotionGivesNothingIsListedInactive() {
        val basket = app.shippedGuestBasket() // 39.80 EUR of lipsticks: FIVEOFF asks for 40 EUR
        val screen = app.koin.get<BasketPromoCodeActivityViewModelImpl>()
        screen.onViewReady("""{"promoCodeActivityData": {"localBasketId": "${basket.basketId}"}}""")

        screen.getPromoCode("FIVEOFF")
        // Coupons are read only from a Success state. Any other state gives an empty list, so the
        // wait continues until the answer arrives.
        fun codes() = (screen.displayState.value as? PromoCodeDisplayState.Success)?.coupon.orEmpty()
        app.await { codes().isNotEmpty() }

        // The code is accepted and listed, but the basket falls short of what its promotion
        // requires, so the coupon's status is DISABLE.
        assertEquals(listOf(PromoCodeStatus.DISABLE), codes().map { it.promoCodeStatus })
    }
}
