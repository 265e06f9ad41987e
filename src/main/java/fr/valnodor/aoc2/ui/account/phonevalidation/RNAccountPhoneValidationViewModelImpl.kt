/*
 * Backs the React Native phone validation screen. onViewReady parses the incoming JSON into
 * phoneValidationData, and getRNData passes its customer and scope to React Native. performAction
 * sends bridge calls by action name either to user registration or to a profile update with a
 * verification code. Each repository receives this object as its callback. The callback methods
 * store the user, fire tracking, set hasUpdatedUserPhoneNumberSuccessfully and answer the React
 * Native handler with JSON, and the activity reads that flag when it finishes.
 */
package fr.valnodor.aoc2.ui.account.phonevalidation

import android.app.Application
import android.content.Context

import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactMethod
import com.google.gson.Gson

import fr.valnodor.aoc2.data.FBAEvents
import fr.valnodor.aoc2.data.FBATypes
import fr.valnodor.aoc2.data.RnError
import fr.valnodor.aoc2.data.account.RegisterWithoutCardCallback
import fr.valnodor.aoc2.data.account.RegisterWithoutCardRepository
import fr.valnodor.aoc2.data.account.authentication.remote.UserFormData
import fr.valnodor.aoc2.data.account.phonevalidation.RNPhoneValidationData
import fr.valnodor.aoc2.data.accountsettings.RNAccountSettingsRepository
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.data.productsdetails.local.RNActionNames
import fr.valnodor.aoc2.data.user.User
import fr.valnodor.aoc2.data.user.UserViewModel
import fr.valnodor.aoc2.data.user.UserViewModelImpl
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl
import fr.valnodor.aoc2.ui.base.coordinator.RNBaseCoordinatorImpl
import fr.valnodor.aoc2.ui.base.coordinator.TrackingParams
import fr.valnodor.aoc2.utils.Aoc2Log
import fr.valnodor.aoc2.utils.FBAEventsConstants
import fr.valnodor.aoc2.utils.RegisterProcessHelper
import fr.valnodor.aoc2.utils.batch.trackCompleteRegistrationEvent
import fr.valnodor.aoc2.utils.batch.trackUserCustomData
import fr.valnodor.aoc2.utils.tracking.treestructure.AccountScreenData
import fr.valnodor.aoc2.utils.tracking.treestructure.TreeStructure

import java.util.HashMap

import org.koin.java.KoinJavaComponent

class RNAccountPhoneValidationViewModelImpl(
    application: Application, coordinator: RNBaseCoordinatorImpl,
    settingsConfigurationRepository: SettingsConfigurationRepository,
    siteConfigRepository: SiteConfigurationRepository,
    registerWithoutCardRepository: RegisterWithoutCardRepository,
    private val rnAccountSettingsRepository: RNAccountSettingsRepository


) : RNBaseActivityViewModelImpl<RNBaseCoordinatorImpl>(
    application,
    coordinator,
    settingsConfigurationRepository,
    siteConfigRepository,
    registerWithoutCardRepository
), RegisterWithoutCardCallback, RNAccountSettingsRepository.UpdateUserInfoCallBack {





    companion object {
        val TAG = RNAccountPhoneValidationViewModelImpl::class.java.simpleName
    }
    /**
     * Set to true only when a profile update returns a non-null user or when a registration
     * parses, and never reset afterwards.
     */
    var hasUpdatedUserPhoneNumberSuccessfully = false
    /**
     * Stays uninitialized when onViewReady gets null or parsing fails, which is why getRNData
     * checks isInitialized.
     */
    private lateinit var phoneValidationData: RNPhoneValidationData
    private lateinit var user: User
    private var gson = Gson()

    init {
        Aoc2Log.d(TAG, "in RNCreateAccountActivityViewModelImpl")
        // Resolved from Koin when the object is built; the callbacks call it through ?., so a null
        // value just skips storing the user.
        userViewModel = KoinJavaComponent.inject<UserViewModel?>(UserViewModelImpl::class.java).value
    }

    override fun performAction(actionName: String, params: String, handler: Callback) {
        // Action names that match neither branch are ignored, and the handler is never invoked for
        // them.
        bridgeHandler = handler
        if (actionName == RNActionNames.ACCOUNT_REGISTER.actionName){
            registerWithVerificationCode(params,handler)
        }
        else if (actionName == RNActionNames.UPDATE_CUSTOMER_INFO.actionName) {
            val userId = aoc2SharedPreferences.getCustomerId()
            // With no stored customer id or with empty params, nothing is sent and React Native
            // gets no reply.
            if (userId != null && userId.isNotEmpty() && params.isNotEmpty()) {
                updateUserInfoWithVerificationCode(params, handler, userId)
            }

        }
    }


    @ReactMethod
    override fun dismiss() {
        Aoc2Log.d(TAG, "In dismiss")
        coordinator.finishCurrentActivity(this)

    }

    override fun pop() {
        Aoc2Log.d(TAG, "In Pop")

        coordinator.finishCurrentActivity(this)
    }

    override fun onViewReady(context: Context?, data: String?) {
        super.onViewReady(context)
        if (data != null) {
            try {
                // A parse exception is only logged, and the field is left uninitialized.
                phoneValidationData = gson.fromJson(data, RNPhoneValidationData::class.java)
            } catch (e: Exception) {
                Aoc2Log.d(TAG, "Error onViewReady : " + e.message)

            }

        }
        // Runs whether or not parsing worked, so the bundle may carry the empty-string fallbacks
        // from getRNData.
        setRNViewBundle()
    }

    override fun getRNData(): Any {
        val params = HashMap<String, Any?>()
        // Example: data {"customer":"c1"} gives customer "c1" and scope "", and missing data gives
        // "" for both.
        params["customer"] = if (::phoneValidationData.isInitialized) phoneValidationData.customer ?: "" else ""
        params["scope"] = if (::phoneValidationData.isInitialized) phoneValidationData.scope ?: "" else ""
        return params
    }

    private fun registerWithVerificationCode(params: String, handler: Callback) {
        Aoc2Log.d(TAG, "in perform action -- ACCOUNT_REGISTER_PHONE_VALIDATION")
        val data = gson.fromJson(params, UserFormData::class.java)
        if (data != null) {
            // Passes this object as the RegisterWithoutCardCallback, whose onRegisteredUser and
            // onError below receive the same handler.
            registerWithoutCardRepository.registerUser(this, data, params, handler)
        }
        Aoc2Log.e(TAG, "in perform action -- ACCOUNT_REGISTER_EMPTY_PASSWORD")
    }


    private fun updateUserInfoWithVerificationCode(params: String, handler: Callback, userId: String) {
        Aoc2Log.d(TAG, "in perform action -- updateUserInfoWithVerificationCode")
        val data = gson.fromJson(params, UserFormData::class.java)
        val userProfileInfo = RegisterProcessHelper.convertIntoRNUserProfileInfo(data)
    // Sends the converted profile plus dataId and verificationCode; the result comes back through
    // the UpdateUserInfoCallBack methods below.
    rnAccountSettingsRepository.updateUserInfoWithVerificationCode(userId, userProfileInfo, data.dataId, data.verificationCode, handler, this)

}

    override fun onUpdateUserInfoSuccessful(mUser: User?, bridgeHandlerCallBack: Callback?) {
        // A null user leaves the flag false and never invokes the bridge callback.
        if (mUser != null) {
            userViewModel?.setUser(mUser)
            hasUpdatedUserPhoneNumberSuccessfully = true
            trackUserCustomData(mUser)
            bridgeHandlerCallBack?.invoke(gson.toJson(mUser))
        }
    }

    override fun onUpdateUserInfoFailedWithRNError(error: RnError?, bridgeHandlerCallBack: Callback?) {
        // The error is forwarded only when both the error and the callback are present.
        if (error != null && bridgeHandlerCallBack != null){
            bridgeHandlerCallBack.invoke(gson.toJson(error))
        }
    }

    override fun onUpdateUserInfoFailed(error: Throwable) {
        Aoc2Log.d(TAG, "onUpdateUserInfoFailed error message: " + error.message)

        // This path shows a toast but sends nothing back to React Native.
        showToast("Failed Updating User Info")
    }


    /**
     * A parse failure is logged and sent to React Native as an error. The tracking events, the
     * success flag and the handler call below then do not run.
     */
    override fun onRegisteredUser(userJson: String, handler: Callback) {
        try {
            // The parsed user is also kept in the user field for the JSON reply below.
            user = gson.fromJson(userJson, User::class.java)
            userViewModel?.setUser(user)
            userViewModel?.trackUserCustomData(user)
            // Sets the custom user id from the card number of the new user.
            userViewModel?.setUpCustomUserId(user.valnodorCardNumber)

        } catch (e: Exception) {
            Aoc2Log.e(TAG, "Cast Exception $userJson")
            onError(e, handler)
            return
        }
        // Registration tracking runs only after the user parsed and was stored.
        trackCompleteRegistrationEvent()
        trackFbaTreeStructureInfo(AccountScreenData(TreeStructure.MyAccount, "creation", null, "creation validation"))
        trackRealtimeNavigationEvent(TrackingParams("creation validation", "my account"))
        RegisterProcessHelper.processLoginFBAEvent(fbaEvents, fbaEventsMap, FBAEventsConstants.SignUpMethod.SIGNUP.signUpMethodName, 1)
        // Posting to fbaEvents lets observers send the AppsFlyer sign-up event.
        fbaEvents.value  = FBAEvents(FBATypes.APPSFLYER, "af_complete_signup", RegisterProcessHelper.trackAppsFlyerSignUpEvent())

        // A finished registration also counts as a successful phone update for the activity
        // result.
        hasUpdatedUserPhoneNumberSuccessfully = true
        handler.invoke(gson.toJson(user))

    }

    override fun onError(error: Throwable, handler: Callback) {

        Aoc2Log.d(TAG, "onRegisteredUser error message: " + error.message)

        // The error is turned into an RnError using weakContext and the settings repository, then
        // serialized for React Native.
        handler.invoke(gson.toJson(RegisterProcessHelper.buildRNError(error, weakContext, settingsConfigurationRepository)))
    }

    override fun getRNScreenName(): String {
        // Screen name reported to React Native for this view model.
        return "account.phoneValidation"

    }

}
