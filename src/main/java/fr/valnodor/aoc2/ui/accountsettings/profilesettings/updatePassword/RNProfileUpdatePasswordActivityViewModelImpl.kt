/*
 * Backs the password change screen: performAction reads the current and the new password from the
 * params and hands them to the repository, which reports back through UpdateUserPasswordCallBack.
 * Success answers React Native with an empty string and failure with an RnError JSON. The wait
 * state is cleared only in onUpdateUserPasswordAny. Unlike the other settings screens, the result
 * callbacks receive the bridge callback as a parameter.
 */
package fr.valnodor.aoc2.ui.accountsettings.profilesettings.updatePassword

import android.app.Application
import com.facebook.react.bridge.Callback
import com.google.gson.Gson
import fr.valnodor.aoc2.data.RnError
import fr.valnodor.aoc2.data.accountsettings.RNAccountSettingsRepository
import fr.valnodor.aoc2.data.accountsettings.profilesettings.RNUserPasswordForm
import fr.valnodor.aoc2.data.accountsettings.profilesettings.UpdatePasswordBody
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.data.network.ErrorBodyReader
import fr.valnodor.aoc2.data.productsdetails.local.RNActionNames
import fr.valnodor.aoc2.ui.accountsettings.RNAccountSettingsCoordinatorImpl
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl
import fr.valnodor.aoc2.utils.Aoc2Log
import fr.valnodor.aoc2.utils.tracking.treestructure.AccountScreenData
import fr.valnodor.aoc2.utils.tracking.treestructure.TreeStructure
import retrofit2.HttpException

/**
 * View model of the password change screen: sends the current and the new password and answers
 * React Native with an empty string on success or the error JSON.
 */
class RNProfileUpdatePasswordActivityViewModelImpl(
    app: Application,
    private val accountSettingsRepository: RNAccountSettingsRepository,
    coordinator: RNAccountSettingsCoordinatorImpl,
    settingRepository: SettingsConfigurationRepository,
    configRepository: SiteConfigurationRepository
) : RNBaseActivityViewModelImpl<RNAccountSettingsCoordinatorImpl>(app, coordinator, settingRepository, configRepository),
    RNAccountSettingsRepository.UpdateUserPasswordCallBack {

    private val gson = Gson()

    override fun onViewReady(dataJson: String?) {
        super.onViewReady(dataJson)
        setRNViewBundle()
        trackFbaTreeStructureInfo(AccountScreenData(TreeStructure.MyAccount, "settings", "my profile", "my password"))
    }

    override fun getRNScreenName(): String = "account.settings.profile.password"

    override fun performAction(actionName: String, params: String?, handler: Callback) {
        bridgeHandler = handler
        // Any other action name is ignored, and the handler is not called.
        if (actionName == RNActionNames.UPDATE_CUSTOMER_INFO.actionName) {
            val customerId = aoc2SharedPreferences.customerId
            val form = params?.let { gson.fromJson(it, RNUserPasswordForm::class.java) }
            // Null params or a missing customer id end here with an internal error, and no request
            // is sent.
            if (customerId == null || form == null) {
                handler.invoke(RnError(null, "Null Customer ID", RnError.Type.INTERNAL).toJson())
                return
            }
            showWaitBlack(true)
            // Here the callback object comes first and the bridge handler last.
            accountSettingsRepository.updateUserPassword(
                this, customerId, UpdatePasswordBody(form.currentPassword, form.newPassword), handler
            )
        }
    }

    override fun onUpdateUserPasswordAny() {
        // The success and failure callbacks leave the wait state alone, so only this one clears
        // it.
        showWaitBlack(false)
    }

    override fun onUpdateUserPasswordSuccess(bridgeHandlerCallback: Callback) {
        // An empty string is the success signal; no user data is returned.
        bridgeHandlerCallback.invoke("")
    }

    /** HTTP failures go back as a native RnError with the raw error body, others as internal. */
    override fun onUpdateUserPasswordFailed(throwable: Throwable, bridgeHandlerCallback: Callback) {
        Aoc2Log.e(TAG, throwable.message)
        val rnError = if (throwable is HttpException) {
            val fault = ErrorBodyReader.getErrorFault(throwable)
            // For example, an HTTP 400 gives code 400, the raw error text of the parsed fault
            // (null if none is parsed) and type NATIVE.
            RnError(throwable.code(), fault?.getRawErrorString(fault), RnError.Type.NATIVE)
        } else RnError(null, throwable.message, RnError.Type.INTERNAL)
        // Answers the callback passed in, not the stored bridgeHandler.
        bridgeHandlerCallback.invoke(rnError.toJson())
    }

    companion object {
        private const val TAG = "RNProfileUpdatePasswordActivityViewModelImpl"
    }
}
