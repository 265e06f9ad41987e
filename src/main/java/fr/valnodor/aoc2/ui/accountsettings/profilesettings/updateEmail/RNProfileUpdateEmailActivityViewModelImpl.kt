/*
 * Backs the email change screen with two React Native actions that share one parsed
 * RNUserEmailForm. VALIDATE_EMAIL checks the address through dqeRepository, and
 * UPDATE_CUSTOMER_INFO sends the new email with the password to the account repository. Validation
 * answers come back through the DQEEmailCallback methods and update answers through
 * UpdateUserInfoCallBack; both end by invoking the bridge callback with JSON. Only the update path
 * raises and clears the showWaitBlack state.
 */
package fr.valnodor.aoc2.ui.accountsettings.profilesettings.updateEmail

import android.app.Application
import com.facebook.react.bridge.Callback
import com.google.gson.Gson
import fr.valnodor.aoc2.data.RnError
import fr.valnodor.aoc2.data.accountsettings.RNAccountSettingsRepository
import fr.valnodor.aoc2.data.accountsettings.profilesettings.RNUserEmailForm
import fr.valnodor.aoc2.data.accountsettings.profilesettings.UpdateEmailBody
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.data.dqe.DQERepositoryImpl
import fr.valnodor.aoc2.data.productsdetails.local.RNActionNames
import fr.valnodor.aoc2.data.user.User
import fr.valnodor.aoc2.ui.accountsettings.RNAccountSettingsCoordinatorImpl
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl
import fr.valnodor.aoc2.utils.Aoc2Log
import fr.valnodor.aoc2.utils.tracking.treestructure.AccountScreenData
import fr.valnodor.aoc2.utils.tracking.treestructure.TreeStructure

/**
 * View model of the email change screen: checks the new address with DQE, then sends it with the
 * current password and answers with the updated customer or the error.
 */
class RNProfileUpdateEmailActivityViewModelImpl(
    app: Application,
    private val accountSettingsRepository: RNAccountSettingsRepository,
    coordinator: RNAccountSettingsCoordinatorImpl,
    settingRepository: SettingsConfigurationRepository,
    configRepository: SiteConfigurationRepository,
    private val dqeRepository: DQERepositoryImpl
) : RNBaseActivityViewModelImpl<RNAccountSettingsCoordinatorImpl>(app, coordinator, settingRepository, configRepository),
    RNAccountSettingsRepository.UpdateUserInfoCallBack, DQERepositoryImpl.DQEEmailCallback {

    private val gson = Gson()

    override fun onViewReady(dataJson: String?) {
        super.onViewReady(dataJson)
        setRNViewBundle()
        trackFbaTreeStructureInfo(AccountScreenData(TreeStructure.MyAccount, "settings", "my profile", "my email"))
    }

    /**
     * Only the current email is given to the screen, or null when no user is loaded.
     */
    override fun getRNData(): Any = hashMapOf<String, Any?>("email" to userViewModel?.user?.email)

    override fun getRNScreenName(): String = "account.settings.profile.email"

    override fun performAction(actionName: String, params: String?, handler: Callback) {
        bridgeHandler = handler
        // Parsed once for every action, before the action name is checked; null params leave the
        // form null.
        val form = params?.let { gson.fromJson(it, RNUserEmailForm::class.java) }
        when (actionName) {
            // The email is null here when there are no params; no wait state is shown, and the
            // answer comes through onEmailValidated or onEmailValidationError.
            RNActionNames.VALIDATE_EMAIL.actionName -> dqeRepository.validateEmail(this, form?.email, handler)
            RNActionNames.UPDATE_CUSTOMER_INFO.actionName -> {
                val customerId = aoc2SharedPreferences.customerId
                // A missing form is reported with the same Null Customer ID message as a missing
                // customer.
                if (customerId == null || form == null) {
                    handler.invoke(RnError(null, "Null Customer ID", RnError.Type.INTERNAL).toJson())
                    return
                }
                showWaitBlack(true)
                // The password from the same form is sent with the new email in UpdateEmailBody.
                accountSettingsRepository.updateUserEmail(customerId, UpdateEmailBody(form.email, form.password), handler, this)
            }
        }
    }

    override fun onEmailValidated(jsonString: String, bridgeHandlerCallback: Callback?) {
        // The validation result JSON is passed through unchanged; with a null callback, nobody is
        // answered.
        bridgeHandlerCallback?.invoke(jsonString)
    }

    override fun onEmailValidationError(rnError: RnError, bridgeHandlerCallback: Callback?) {
        bridgeHandlerCallback?.invoke(rnError.toJson())
    }

    override fun onAny() {
    }

    override fun onUpdateUserInfoSuccessful(user: User, bridgeHandlerCallBack: Callback) {
        showWaitBlack(false)
        // The shared user is replaced before React Native hears of the change.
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
        // Uses the stored bridgeHandler because this failure callback carries none; it belongs to
        // the latest action.
        bridgeHandler?.invoke(RnError(null, error.message, RnError.Type.INTERNAL).toJson())
    }

    companion object {
        private const val TAG = "RNProfileUpdateEmailActivityViewModelImpl"
    }
}
