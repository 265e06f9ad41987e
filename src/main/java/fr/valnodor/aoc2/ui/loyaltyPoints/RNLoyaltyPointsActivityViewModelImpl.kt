/*
 * Fetches the user's cookie before showing the loyalty points React Native screen, and handles
 * some navigation requests natively. onViewReady shows a wait overlay and asks the account
 * settings repository for cookies, with this object as the callback. On success the cookie is
 * stored and setRNViewBundle runs; onUserCookieAny hides the overlay. getRNData then exposes the
 * stored cookie under the key "cookie".
 */
package fr.valnodor.aoc2.ui.loyaltyPoints

import android.app.Application

import com.facebook.react.bridge.Callback

import fr.valnodor.aoc2.data.accountsettings.RNAccountSettingsRepository
import fr.valnodor.aoc2.data.accountsettings.profilesettings.CookieBody
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl
import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl
import fr.valnodor.aoc2.ui.profile.RNProfileCoordinatorImpl

class RNLoyaltyPointsActivityViewModelImpl(
    application: Application,
    coordinator: RNProfileCoordinatorImpl,
    settingsConfigurationRepository: SettingsConfigurationRepository,
    private val rnAccountSettingsRepository: RNAccountSettingsRepository,
    siteConfigurationRepository: SiteConfigurationRepository
) : RNBaseActivityViewModelImpl<RNProfileCoordinatorImpl>(
    application,
    coordinator,
    settingsConfigurationRepository,
    siteConfigurationRepository
), RNLoyaltyPointsActivityViewModel, RNAccountSettingsRepository.UserCookieCallback {

    /**
     * Stays null until onUserCookieSuccess runs, so getRNData returns a null cookie value before
     * then.
     */
    private var cookie: String? = null

    override fun getRNScreenName(): String {
        return "account.gdprPointsWebView"
    }

    override fun getRNData(): Any? {
        val responseMap: MutableMap<String, String?> = HashMap()
        responseMap["cookie"] = cookie

        return  responseMap

    }

    override fun onViewReady(params: String?) {
        doDestroyHost = false
        showWaitBlack(true)
        loadCookie()
    }

    override fun onUserCookieError(e: Throwable?) {
    }

    override fun onUserCookieAny() {
        showWaitBlack(false)
    }

    override fun onUserCookieSuccess(cookieString: String?) {
        cookie = cookieString
        setRNViewBundle()
    }

    private fun loadCookie(){
        val body = CookieBody("")
        rnAccountSettingsRepository.getUserCookies(this, body)
    }

    /**
     * Store locator and basket requests go to the profile coordinator without using the callback;
     * every other route falls through to the base push.
     */
    override fun push(routeName: String?, params: String?, callback: Callback?) {
        when(routeName) {
            AppCoordinatorImpl.STORE_LOCATOR -> coordinator?.gotoStore(this, null, "store_map")
            AppCoordinatorImpl.CHECKOUT_BASKET -> coordinator?.gotoBasket(this)
            else -> super.push(routeName, params,  callback)
        }
    }
}
