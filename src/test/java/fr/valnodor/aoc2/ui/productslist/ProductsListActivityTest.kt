/*
 * Opens the products list screen with a Gson-serialized ProductListInfo under "key:data". It
 * checks results through the view model's LiveData and through the RecyclerView. Covered are the
 * nails category's banner and first page, a descending price sort followed by the next page, a
 * scroll position kept when a page arrives after the screen gets a new intent, and a search with
 * no hits that shows best sellers. All counts come from the served catalogue: 24 per first page,
 * 26 in the category.
 */
package fr.valnodor.aoc2.ui.productslist

import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails
import fr.valnodor.aoc2.data.productslist.local.ProductListInfo
import fr.valnodor.aoc2.data.productslist.remote.ProductParentInfo
import fr.valnodor.aoc2.host.HostApp
import fr.valnodor.aoc2.ui.HostedApp
import fr.valnodor.aoc2.ui.shownTexts
import fr.valnodor.aoc2.ui.textsScrolledThrough
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A category's products list as the shop opens it: its banner above the first page, sorting, the next page; a search that
// finds nothing.
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApp::class)
class ProductsListActivityTest {
    @get:Rule
    val app = HostedApp()

    @Test
    fun aCategoryListShowsItsBannerSortsAndPages() {
        val info = ProductListInfo(ProductParentInfo("nails", "Unas", null, null, null), ActivityAffinity.Shop)
        val screen = app.open(ProductsListActivity::class.java, Intent().putExtra("key:data", Gson().toJson(info))).get()
        val list = screen.viewModel
        app.settle(2000)
        // The names come from the view model's current list. The cast fails if any element is not
        // a LocalProductMainDetails, such as a banner or no-match row.
        fun names() = list.productsListElements.value!!.list.map { (it as LocalProductMainDetails).name }
        // The banner is checked on the LiveData value, with its URL pointing at localhost:8080 and
        // an IMAGE type.
        assertEquals(Banner("http://localhost:8080/img/banner-nails.png", BannerType.IMAGE), list.productsListElements.value!!.banner1)
        assertEquals(24, names().size)

        // single throws unless exactly one sorting option carries this label.
        list.onSortOptionClickListener(list.sortingOptionMutableLiveData.value!!.single { it.label == "Precio descendente" })
        app.settle(1500)
        list.loadMoreProducts()
        app.settle(1500)
        // the dearest first, the cheapest last, each tile once, under the banner
        assertEquals(26, names().toSet().size)
        assertEquals("Esmalte de unas Negro 06" to "Esmalte de unas Plata 25", names().first() to names().last())
        // 26 products plus one row for the banner give 27 adapter items.
        assertEquals(27, screen.findViewById<RecyclerView>(R.id.rv_products_list_recycler_view).adapter!!.itemCount)
    }

    @Test
    fun aListOpenedAgainStaysWhereItWasScrolledWhenItsNextPageComes() {
        val info = Gson().toJson(ProductListInfo(ProductParentInfo("nails", "Unas", null, null, null), ActivityAffinity.Shop))
        val controller = app.open(ProductsListActivity::class.java, Intent().putExtra("key:data", info))
        app.settle(1500)
        // The same data is delivered to the running activity through newIntent, as when the list
        // is opened again on top of itself.
        controller.newIntent(Intent().putExtra("key:data", info))
        app.settle(1500)
        val list = controller.get().findViewById<RecyclerView>(R.id.rv_products_list_recycler_view)
        // With the banner at position 0 and products at 1 to 24, position 24 is the last product
        // of the first page, where the next page gets appended.
        list.scrollToPosition(24)
        app.settle(300)
        fun firstShown() = (list.layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
        val place = firstShown()
        controller.get().viewModel.loadMoreProducts()
        app.settle(1500)
        assertEquals(27, list.adapter!!.itemCount)
        // The next page grows the adapter from 25 to 27 items, and the first visible position must
        // not jump while that happens.
        assertEquals(place, firstShown())
    }

    @Test
    fun aSearchWithNoHitShowsItsNoMatchRowAndTheBestSellers() {
        val info = ProductListInfo(ProductParentInfo(null, null, null, "xylofono", null), ActivityAffinity.Shop)
        val screen = app.open(ProductsListActivity::class.java, Intent().putExtra("key:data", Gson().toJson(info))).get()
        // the no-match row, then the best sellers' tiles (the recommendations)
        val list = screen.findViewById<RecyclerView>(R.id.rv_products_list_recycler_view)
        val seen = mutableSetOf<String>()
        // Texts accumulate across retries, since only on-screen rows are laid out and the
        // recommendations can arrive after the no-match row.
        app.await { seen += textsScrolledThrough(list); seen.contains("Barra de labios Satin") }
        assertTrue(seen.containsAll(listOf("No results for xylofono", "Our best sellers", "Barra de labios Satin")))
    }
}
