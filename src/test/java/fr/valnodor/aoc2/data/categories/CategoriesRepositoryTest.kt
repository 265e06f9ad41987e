package fr.valnodor.aoc2.data.categories

import android.app.Application
import fr.valnodor.aoc2.AppOnBackend
import fr.valnodor.aoc2.data.categories.local.LocalBanner
import fr.valnodor.aoc2.data.categories.local.LocalCategory
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The shop's top categories, through the app's own Koin wiring against the backend stand-in.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CategoriesRepositoryTest {
    @get:Rule
    val app = AppOnBackend()

    @Test
    fun topCategoriesComeInTheirAppCategoryOrder() {
        val main = mutableListOf<LocalCategory>()
        app.koin.get<CategoriesRepository>().loadAll(object : CategoriesRepository.CallBack {
            override fun onInspirationCategories(categories: List<LocalCategory>) {}
            override fun onMainCategories(categories: List<LocalCategory>) { main += categories }
            override fun onCategoriesBannerUrl(categoriesBannerUrl: LocalBanner) {}
            override fun onAny() {}
            override fun onErrorCategories(throwable: Throwable) = throw throwable
        })
        app.await { main.isNotEmpty() }
        // the seed's c_appCategoryOrder 1, 2, 3: not by name (Perfumes would come before Tratamiento)
        assertEquals(listOf("Maquillaje", "Tratamiento", "Perfumes"), main.map { it.name })
    }
}
