package fr.valnodor.aoc2.data.basket.db

import android.app.Application
import fr.valnodor.aoc2.data.Aoc2DatabaseWrapper
import fr.valnodor.aoc2.data.productsdetails.local.EngravingDetails
import fr.valnodor.aoc2.data.productsdetails.local.SingleEngrave
import fr.valnodor.aoc2.di.Aoc2DatabaseWrapperDefinition
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
class BasketDaoTest {

    @After
    fun stopDi() = stopKoin()

    @Test
    fun localBasketRowsFollowTheirRemoteItemAndKeepTheirEngraving() {
        val koin = startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(module { single(definition = Aoc2DatabaseWrapperDefinition) })
        }.koin
        val dao = koin.get<Aoc2DatabaseWrapper>().basketDao
        val engraving = EngravingDetails(listOf(SingleEngrave("text", "Ana", "serif")))

        // the app reads and writes the table off the main thread (Room refuses it there)
        val rows = Executors.newSingleThreadExecutor().submit<List<BasketItemEntity>> {
            dao.insertAll(BasketItemEntity("V1", 1, engraving, "L1", true), BasketItemEntity("V2", 2, null, "L2", false))
            dao.updateQuantityForItemId(3, "L1")
            dao.deleteItemId("L2")
            assertEquals("L1", dao.getItemIdFromVariantId("V1"))
            assertNull(dao.getItemFromVariantId("V2"))
            dao.all
        }.get()

        assertEquals(1, rows.size)
        assertEquals(3, rows[0].quantity)
        assertEquals(engraving, rows[0].engravingDetails)
        assertEquals(true, rows[0].userAdded)
    }
}
