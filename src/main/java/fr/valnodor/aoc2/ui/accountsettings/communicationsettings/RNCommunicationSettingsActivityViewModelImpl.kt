/*
 * Backs the communication preferences screen. When the view is ready, onViewReady prepares the
 * React Native bundle and records the screen for tracking. getRNData gives the screen the current
 * customer, and performAction turns an update request into a repository call. The repository
 * reports back through the UpdateUserInfoCallBack methods, which clear the showWaitBlack state and
 * answer React Native with the customer JSON or an error JSON. The bridge callback is also kept in
 * bridgeHandler, because the plain failure callback receives none.
 */
package fr.valnodor.aoc2.ui.accountsettings.communicationsettings

import android.app.Application
import com.facebook.react.bridge.Callback
import com.google.gson.Gson
import fr.valnodor.aoc2.data.RnError
import fr.valnodor.aoc2.data.accountsettings.RNAccountSettingsRepository
import fr.valnodor.aoc2.data.accountsettings.communicationsettings.RNUserCommunicationPreferences
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.data.productsdetails.local.RNActionNames
import fr.valnodor.aoc2.data.user.User
import fr.valnodor.aoc2.ui.accountsettings.RNAccountSettingsCoordinatorImpl
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl
import fr.valnodor.aoc2.utils.Aoc2Log
import fr.valnodor.aoc2.utils.tracking.treestructure.AccountScreenData
import fr.valnodor.aoc2.utils.tracking.treestructure.TreeStructure

/**
 * View model of the communication preferences screen (email, mail, text messages): shows the
 * current customer and saves the switches that React Native sends.
 */
class RNCommunicationSettingsActivityViewModelImpl(
    application: Application,
    coordinator: RNAccountSettingsCoordinatorImpl,
    private val rnAccountSettingsRepository: RNAccountSettingsRepository,
    settingsConfigurationRepository: SettingsConfigurationRepository,
    siteConfigurationRepository: SiteConfigurationRepository
) : RNBaseActivityViewModelImpl<RNAccountSettingsCoordinatorImpl>(
    application, coordinator, settingsConfigurationRepository, siteConfigurationRepository
), RNAccountSettingsRepository.UpdateUserInfoCallBack {

    private val gson = Gson()

    override fun onViewReady(dataJson: String?) {
        super.onViewReady(dataJson)
        setRNViewBundle()
        trackFbaTreeStructureInfo(AccountScreenData(TreeStructure.MyAccount, "settings", "my parameters", "my communications"))
    }

    /**
     * The customer is null when there is no user view model or no user, but the map always carries
     * the key.
     */
    override fun getRNData(): Any = hashMapOf<String, Any?>("customer" to userViewModel?.user)

    override fun getRNScreenName(): String = RNAccountSettingsCoordinatorImpl.ACCOUNT_SETTINGS_COMMUNICATIONS

    override fun performAction(actionName: String, params: String?, handler: Callback) {
        // Stored before anything else so onUpdateUserInfoFailed, which gets no callback, can still
        // answer; if calls overlap, the most recent handler wins.
        bridgeHandler = handler
        // Any other action name is ignored, and the handler is never called.
        if (actionName == RNActionNames.UPDATE_CUSTOMER_INFO.actionName) {
            val customerId = aoc2SharedPreferences.customerId
            val preferences = params?.let { gson.fromJson(it, RNUserCommunicationPreferences::class.java) }
            // A missing customer id and missing preferences both return the same internal error,
            // and no request or wait state starts.
            if (customerId == null || preferences == null) {
                handler.invoke(RnError(null, "Null Customer ID", RnError.Type.INTERNAL).toJson())
                return
            }
            showWaitBlack(true)
            rnAccountSettingsRepository.updateUserCommunicationPreferences(customerId, preferences, handler, this)
        }
    }

    override fun onUpdateUserInfoSuccessful(user: User, bridgeHandlerCallBack: Callback) {
        showWaitBlack(false)
        // The shared user is replaced before React Native is answered, so the app's user reflects
        // the saved switches.
        userViewModel?.setUser(user)
        bridgeHandlerCallBack.invoke(gson.toJson(user))
    }

    override fun onUpdateUserInfoFailedWithRNError(error: RnError, bridgeHandlerCallBack: Callback) {
        showWaitBlack(false)
        bridgeHandlerCallBack.invoke(error.toJson())
    }

    override fun onUpdateUserInfoFailed(error: Throwable) {
        showWaitBlack(false)
        Aoc2Log.e(TAG, error.message)
        bridgeHandler?.invoke(RnError(null, error.message, RnError.Type.INTERNAL).toJson())
    }

    companion object {
        private const val TAG = "RNCommunicationSettingsActivityViewModelImpl"
    }
}
