package fr.valnodor.aoc2.data.basket

import android.app.Application
import fr.valnodor.aoc2.AppOnBackend
import fr.valnodor.aoc2.data.Aoc2DatabaseWrapper
import fr.valnodor.aoc2.data.basket.db.BasketDaoUtils
import fr.valnodor.aoc2.data.basket.remote.ProductToAddToBasketData
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The basket through the app's own Koin wiring against the backend stand-in.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BasketRepositoryTest {
    @get:Rule
    val app = AppOnBackend()

    @Test
    fun addingAProductGetsTheGuestBasketAndKeepsTheLineInTheLocalCopy() {
        val koin = app.koin
        app.guestSession()

        val basket = koin.get<BasketRepository>().addProducts(listOf(ProductToAddToBasketData("P100-01", 2, null)))
            .subscribeOn(Schedulers.io()).blockingFirst()

        assertEquals(2, basket.basketItemsQuantitiesTotal)
        assertEquals(39.8, basket.productSubTotal, 0.001)
        // the added line is kept as a user-added row, the one a login sends to the customer's basket
        val dao = koin.get<Aoc2DatabaseWrapper>().basketDao
        val resent = Executors.newSingleThreadExecutor().submit<List<Any?>> {
            BasketDaoUtils.daoContentToRemoteContent(dao).map { listOf(it.productId, it.quantity) }
        }.get()
        assertEquals(listOf(listOf("P100-01", 2)), resent)
    }
}
