/*
 * Checks that temporary payment cards written through Aoc2SharedPreferences are kept without the
 * plain card number, can be read back by payment instrument id, follow a renamed id and are
 * removed by delete. Koin is started with the application context before each test and stopped
 * after it, so each test gets a fresh container. The raw check reads the same preferences file the
 * class writes to.
 */
package fr.valnodor.aoc2.storage.sharedpreferences

import android.app.Application
import android.content.Context
import fr.valnodor.aoc2.data.basket.remote.PaymentCard
import fr.valnodor.aoc2.data.checkout.paymentmethods.TemporaryCreditCardData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class Aoc2SharedPreferencesTest {

    @Before
    fun startDi() {
        // the preferences are a Koin single, as KoinModules declares them
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(module { single { Aoc2SharedPreferences() } })
        }
    }

    @After
    fun stopDi() = stopKoin()

    @Test
    fun temporaryCardIsStoredEncryptedAndFollowsItsNewInstrumentId() {
        // Built directly rather than taken from Koin.
        val preferences = Aoc2SharedPreferences()
        val card = PaymentCard("VISA", "4111111111111111", "123", 12, 2030)
        preferences.setAndEncryptCreditCards(listOf(TemporaryCreditCardData(10.0, card, "pi1", "CREDIT_CARD", "credit_card")))

        // Joins every stored value of the file, so the check holds whatever key the cards are kept
        // under.
        val raw = RuntimeEnvironment.getApplication().getSharedPreferences("aoc2_preferences", Context.MODE_PRIVATE).all.values.joinToString()
        assertFalse(raw.contains("4111111111111111"))
        // Reading by id decrypts the card, so the security code comes back intact.
        assertEquals("123", preferences.getTemporaryCreditCardById("pi1").paymentCard?.securityCode)

        // The new id goes first and the old one second; afterwards pi1 finds nothing and pi2 finds
        // the same card.
        preferences.updateEncryptedCreditCardDynamicId("pi2", "pi1")
        assertNull(preferences.getTemporaryCreditCardById("pi1"))
        assertEquals("4111111111111111", preferences.getTemporaryCreditCardById("pi2").paymentCard?.number)
        // Deleting the only temporary card leaves the encrypted list empty.
        preferences.deleteIfTemporaryEncryptedCreditCard("pi2")
        assertEquals(0, preferences.encryptedCreditCards.size)
    }
}
