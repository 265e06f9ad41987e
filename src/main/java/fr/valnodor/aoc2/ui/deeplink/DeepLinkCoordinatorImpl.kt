package fr.valnodor.aoc2.ui.deeplink

import fr.valnodor.aoc2.data.productslist.local.ProductListInfo
import fr.valnodor.aoc2.data.productslist.remote.ProductParentInfo
import fr.valnodor.aoc2.data.profile.InternalBrowserData
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.ui.base.coordinator.RNBaseCoordinatorImpl
import fr.valnodor.aoc2.utils.LocaleUtils

/** Navigation of the deep link screen: the splash first, then the screen a link names. */
class DeepLinkCoordinatorImpl(sharedPreferences: Aoc2SharedPreferences) : RNBaseCoordinatorImpl() {

    init {
        this.sharedPreferences = sharedPreferences
    }

    fun goToSplash() {
        pushNewActivity(SPLASH)
    }

    fun redirectTo(screenName: String, params: String?) {
        pushNewActivity(screenName, params)
    }

    fun goToPLP(productParentInfo: ProductParentInfo) {
        pushNewActivity(PRODUCTS_LIST_ACTIVITY_KEY, gson.toJson(ProductListInfo(productParentInfo)))
    }

    fun goToUrl(url: String) {
        pushNewActivity(INTERNAL_BROWSER_KEY, gson.toJson(InternalBrowserData("titleFromHtmlPage", url)))
    }

    fun goToHelp() {
        pushNewActivity(INTERNAL_BROWSER_KEY, gson.toJson(InternalBrowserData("faq", LocaleUtils.getSiteUrl())))
    }

    fun goToClickAndCollect(storeType: String) {
        pushNewActivity(CLICK_AND_COLLECT_ACTIVITY_KEY, gson.toJson(mapOf("storeType" to storeType)))
    }
}
