/*
 * Opens the screens that my offers leads to by pushing activities under state keys, with params
 * passed as JSON strings. It starts in the "myoffers" state and logs each state change.
 */
package fr.valnodor.aoc2.ui.myoffers

import fr.valnodor.aoc2.data.profile.InternalBrowserData
import fr.valnodor.aoc2.ui.base.coordinator.ActivityParams
import fr.valnodor.aoc2.ui.base.coordinator.RNBaseCoordinatorImpl
import fr.valnodor.aoc2.ui.myoffers.preferedbrand.PreferredBrandActivity
import fr.valnodor.aoc2.ui.store.main.FromScreen
import fr.valnodor.aoc2.utils.Aoc2Log

/**
 * Coordinator of the my offers screen: login, loyalty program subscription, offer web pages and
 * the preferred brand choice.
 */
class MyOffersCoordinatorImpl : RNBaseCoordinatorImpl() {

    init {
        state = "myoffers"
        // Done at construction, so the preferred brand key maps to its activity before any push
        // uses it.
        register(PREFERRED_BRAND, ActivityParams(PreferredBrandActivity::class.java))
    }

    override fun onNewState(newState: String, oldState: String) {
        Aoc2Log.d(TAG, "Going from state $oldState to $newState")
    }

    fun gotoLogin(params: String?) = pushNewActivity(LOGIN, params)

    fun gotoGDPR(params: String?) = pushNewActivity(RN_ACCOUNT_GDPR_KEY, params)

    /**
     * Wraps the url in an InternalBrowserData tagged "offers" and sends it as JSON.
     */
    fun gotoMyOfferWebview(url: String) =
        pushNewActivity(OFFERS_MISSION, gson.toJson(InternalBrowserData("offers", url)))

    /**
     * Sent as a one-entry JSON object, {"fromScreen": value}.
     */
    fun gotoPreferredBrand(fromScreen: FromScreen) =
        pushNewActivity(PREFERRED_BRAND, gson.toJson(mapOf("fromScreen" to fromScreen)))

    companion object {
        private const val TAG = "MyOffersCoordinatorImpl"
        const val PREFERRED_BRAND = "myoffers.preferredBrand"
    }
}
