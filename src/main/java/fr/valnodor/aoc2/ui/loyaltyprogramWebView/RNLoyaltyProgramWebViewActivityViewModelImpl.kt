/*
 * On view ready, Gson parses the JSON params into an InternalBrowserData page. The page is kept
 * and exposed as the React Native data, under the screen key the profile coordinator defines.
 */
package fr.valnodor.aoc2.ui.loyaltyprogramWebView

import android.app.Application
import com.google.gson.Gson
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.data.profile.InternalBrowserData
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl
import fr.valnodor.aoc2.ui.profile.RNProfileCoordinatorImpl

/**
 * View model of the loyalty program web page screen: the React Native screen gets the page
 * (InternalBrowserData) it was opened with.
 */
class RNLoyaltyProgramWebViewActivityViewModelImpl(
    app: Application,
    coordinator: RNProfileCoordinatorImpl,
    settingRepository: SettingsConfigurationRepository,
    configRepository: SiteConfigurationRepository
) : RNBaseActivityViewModelImpl<RNProfileCoordinatorImpl>(app, coordinator, settingRepository, configRepository) {

    /**
     * Null until onViewReady runs, and still null after it when no params were given.
     */
    private var page: InternalBrowserData? = null

    override fun onViewReady(dataJson: String?) {
        super.onViewReady(dataJson)
        // Null params skip Gson, and malformed JSON makes Gson throw.
        page = dataJson?.let { Gson().fromJson(it, InternalBrowserData::class.java) }
        // Called after the assignment, so getRNData already returns the new page.
        setRNViewBundle()
    }

    override fun getRNData(): Any? = page

    override fun getRNScreenName(): String = RNProfileCoordinatorImpl.LOYALTY_PROGRAM_WEB_VIEW_ACTIVITY_KEY
}
