/*
 * Works the shop's search field and the barcode scanner as a user would, and checks where each
 * leads. The first test takes one field through three states in order. Focus shows popular
 * searches, typed text fills the suggestion list, and the keyboard's search key starts the
 * products list with the term in its JSON extra. The history test reads stored searches back
 * through a new SearchHistorySingleton. The scan test hands a decoded EAN-13 result straight to
 * the scanner's view model.
 */
package fr.valnodor.aoc2.ui.shop

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeResult
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.suggestionsearch.SearchHistorySingleton
import fr.valnodor.aoc2.host.HostApp
import fr.valnodor.aoc2.ui.HostedApp
import fr.valnodor.aoc2.ui.shownTexts
import fr.valnodor.aoc2.ui.textsScrolledThrough
import fr.valnodor.aoc2.ui.productdetails.ProductDetailsActivity
import fr.valnodor.aoc2.ui.productslist.ProductsListActivity
import fr.valnodor.aoc2.ui.shop.main.ShopActivity
import fr.valnodor.aoc2.ui.shop.main.scanner.BarCodeScannerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The shop's search bar and scanner, as a user works them: typing, the keyboard's search key, a scanned code.
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApp::class)
class SearchAndScanTest {
    @get:Rule
    val app = HostedApp()

    @Test
    fun focusShowsPopularSearchesTypingSuggestsAndTheSearchKeyListsTheTerm() {
        val shop = app.open(ShopActivity::class.java).get()
        val field = shop.findViewById<EditText>(R.id.et_editor)
        app.settle(1000)
        field.requestFocus()
        app.settle(300)
        assertTrue(shownTexts(shop).containsAll(listOf("Popular products", "barra de labios", "perfume")))

        field.setText("glow")
        app.settle(1500)
        // Suggestions are read from the suggestion list itself through textsScrolledThrough, not
        // from the screen's shown texts.
        assertTrue(textsScrolledThrough(shop.findViewById(R.id.rv_suggestion_search_list)).containsAll(listOf("Base fluida Glow", "Rutina Glow (set)")))

        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        app.settle(300)
        // nextStartedActivity takes the intent the shop started. Its key:data JSON must carry the
        // typed term as queryTerm.
        val list = shadowOf(shop).nextStartedActivity
        assertEquals(ProductsListActivity::class.java.name, list.component!!.className)
        assertTrue(list.getStringExtra("key:data")!!.contains("\"queryTerm\":\"glow\""))
    }

    @Test
    fun aTypedSearchIsInTheHistoryOfTheNextProcess() {
        val shop = app.open(ShopActivity::class.java).get()
        app.settle(1000)
        app.type(shop, R.id.et_editor, "glow")
        shop.findViewById<EditText>(R.id.et_editor).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        app.settle(300)

        // a fresh history on the same preferences, as Koin builds it after a process restart
        assertEquals(listOf("glow"), SearchHistorySingleton().loadPreviousSearchHistory().map { it.text })
    }

    @Test
    fun aScannedBarCodeOpensItsProduct() {
        val scanner = app.open(BarCodeScannerActivity::class.java).get()
        // The result carries no raw bytes, result points or source image, only the code text and
        // its format.
        scanner.viewModel.barcodeResult(BarcodeResult(Result("3601000003003", null, null, BarcodeFormat.EAN_13), null))
        // The 1500 ms settle gives the lookup of the code time to finish before the started
        // activity is read.
        app.settle(1500)
        val page = shadowOf(scanner).nextStartedActivity
        assertEquals(ProductDetailsActivity::class.java.name, page.component!!.className)
        // The code must resolve to product P300, whose id appears in the details screen's data
        // extra.
        assertTrue(page.getStringExtra("key:data")!!.contains("P300"))
    }
}
