package fr.valnodor.aoc2.utils

import android.app.Application
import fr.valnodor.aoc2.servicecalls.MarketConfig
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import org.junit.After
import org.junit.Assert.assertEquals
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
class CurrencyUtilsTest {

    private lateinit var preferences: Aoc2SharedPreferences

    @Before
    fun startDi() {
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(module {
                single { Aoc2SharedPreferences() }
                single { MarketConfig(get()) }
            })
        }
        // LocaleUtils keeps the instances it got first (possibly another test's): the test sets those
        preferences = LocaleUtils.sharedPreferences
    }

    @After
    fun stopDi() = stopKoin()

    // the market is set as ValnodorApp sets it at launch
    private fun launchIn(market: String) = LocaleUtils.marketConfig.setData(
        mapOf("environment" to "prod", "market" to market, "date" to "2026-12-14", "hour" to "10:00"))

    @Test
    fun priceShowsTheCurrencySymbolOfTheMarketAndLanguage() {
        launchIn("ES")
        assertEquals("1,234.50 €", CurrencyUtils.getPriceDecimalFormatAndCurrencyFromCurrencyCode("EUR", 1234.5))
        assertEquals(null, CurrencyUtils.getPriceDecimalFormatAndCurrencyFromCurrencyCode("EUR", null))

        // Gulf currencies show the Arabic symbol only in Arabic
        preferences.applicationCountry = "KW"
        launchIn("AE")
        assertEquals("KD", CurrencyUtils.getSymbolFromCurrencyCode("KWD"))
        preferences.applicationLocale = "ar"
        assertEquals("د.ك", CurrencyUtils.getSymbolFromCurrencyCode("KWD"))
        // the symbol maps back to its code, and unknown symbols fall back to euros
        assertEquals("KWD", CurrencyUtils.getCurrencyCodeFromSymbol("د.ك"))
        assertEquals("EUR", CurrencyUtils.getCurrencyCodeFromSymbol("?"))
    }
}
