/*
 * View model for a React Native screen where a user signs up to a loyalty programme and gets help
 * entering a phone number, city or address. onViewReady decodes the screen's JSON params into the
 * address data and contact address, records checkout tracking when needed, and remembers whether
 * the screen was opened for a result. performAction sends each bridge action to the account
 * settings or DQE repository, passing this object as listener along with the JavaScript handler.
 * The listener methods below then reply through that handler with JSON or RnError JSON. The fields
 * set in onViewReady are read by performAction and getRNData, so onViewReady must run first.
 */
package fr.valnodor.aoc2.ui.loyaltyprogramgdpr

import android.app.Application
import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.facebook.react.bridge.Callback
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import fr.valnodor.aoc2.data.RnError
import fr.valnodor.aoc2.data.accountsettings.RNAccountSettingsRepository
import fr.valnodor.aoc2.data.accountsettings.RNAccountSettingsRepository.GetCitiesSuggestionsCallback
import fr.valnodor.aoc2.data.accountsettings.RNAccountSettingsRepository.UpdateUserLoyaltyStatusCallback
import fr.valnodor.aoc2.data.accountsettings.addressesettings.remote.RNUserAddress
import fr.valnodor.aoc2.data.accountsettings.addressesettings.remote.RNUserAddressData
import fr.valnodor.aoc2.data.accountsettings.profilesettings.RNUpdateLoyaltyStatus
import fr.valnodor.aoc2.data.accountsettings.romaniacities.RomaniaCitiesResponse
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.data.dqe.DQERepositoryImpl
import fr.valnodor.aoc2.data.dqe.DQERepositoryImpl.DQEAddressSuggestionCallback
import fr.valnodor.aoc2.data.dqe.DQERepositoryImpl.DQECitySuggestionCallback
import fr.valnodor.aoc2.data.dqe.DQERepositoryImpl.DQEPhoneNumberCallback
import fr.valnodor.aoc2.data.network.ErrorBodyReader
import fr.valnodor.aoc2.data.productsdetails.local.RNActionNames
import fr.valnodor.aoc2.data.user.User
import fr.valnodor.aoc2.servicecalls.MarketConfig
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl
import fr.valnodor.aoc2.ui.base.coordinator.RNBaseCoordinatorImpl
import fr.valnodor.aoc2.ui.base.coordinator.TrackingParams
import fr.valnodor.aoc2.ui.profile.RNProfileCoordinatorImpl
import fr.valnodor.aoc2.utils.tracking.treestructure.CheckoutScreenData
import fr.valnodor.aoc2.utils.tracking.treestructure.TreeStructure

import retrofit2.HttpException

class RNLoyaltyProgramGdprActivityViewModelImpl constructor(
    application: Application?,
    coordinator: RNProfileCoordinatorImpl?,
    settingsConfigurationRepository: SettingsConfigurationRepository?,
    siteConfigRepository: SiteConfigurationRepository?,
    private val rnAccountSettingsRepository: RNAccountSettingsRepository,
    private val dqeRepository: DQERepositoryImpl
) : RNBaseActivityViewModelImpl<RNBaseCoordinatorImpl>(
    application,
    coordinator,
    settingsConfigurationRepository,
    siteConfigRepository
), RNLoyaltyProgramGdprActivityViewModel, UpdateUserLoyaltyStatusCallback, DQEPhoneNumberCallback,
    DQECitySuggestionCallback, DQEAddressSuggestionCallback, GetCitiesSuggestionsCallback {


    /**
     * Set at the end of onViewReady; returnResultIfNeeded reads it to decide whether a successful
     * update closes the screen.
     */
    private var isActivityStartedForResult: Boolean = false
    /**
     * Decoded from the onViewReady params; its scope feeds cActivateLoyaltyCard in performAction.
     */
    private var rnUserAddressData: RNUserAddressData? = null
    /**
     * Decoded from the address inside rnUserAddressData; a non-null addressId chooses the update
     * request over the add request and changes what getRNData returns.
     */
    private var userContactAddress: RNUserAddress? = null
    /**
     * Only ever set to true, after a successful loyalty update on a screen started for result.
     */
    var returnResult: MutableLiveData<Boolean> = MutableLiveData()

    override fun onViewReady(
        context: Context,
        params: String?,
        isStartedForResult: Boolean,
        trackingParams: TrackingParams?
    ) {
        super.onViewReady(context)
        params?.let {
            // With null params the field keeps its earlier value, which is null on first use.
            rnUserAddressData = Gson().fromJson(params, RNUserAddressData::class.java)
        }
        // The nested address is decoded in a second pass into RNUserAddress; with no address,
        // userContactAddress stays as it was.
        if (rnUserAddressData?.address != null) {
            val gson = Gson()
            userContactAddress =
                gson.fromJson(rnUserAddressData?.address, RNUserAddress::class.java)
        }
        // A null trackingParams or any other template skips tracking.
        if (trackingParams?.template == "checkout") {
            trackFbaTreeStructureInfo(
                CheckoutScreenData(
                    TreeStructure.Checkout, "card steps nav",
                    "card steps fidelity program subscription", "fidelity program subscription"
                )
            )
        }

        setRNViewBundle()
        isActivityStartedForResult = isStartedForResult
    }

    /**
     * The callback is stored so onScanResultReceived can answer later; only the scan route is
     * handled here and every other route goes to the base class.
     */
    override fun push(routeName: String, params: String, callback: Callback) {
        bridgeHandler = callback
        if (routeName == "checkout.paymentMethods.scan") {
            bridgeHandler = callback
            coordinator?.startGiftCardScannerActivity()
        } else {
            super.push(routeName, params, callback)
        }
    }

    /**
     * Each branch decodes params and hands the handler straight to a repository, which passes it
     * back to the matching listener method below. An action name that matches no branch sends
     * nothing and never invokes the handler.
     */
    override fun performAction(actionName: String?, params: String?, handler: Callback) {
        bridgeHandler = handler
        val gson = Gson()
        if (RNActionNames.UPDATE_CUSTOMER.actionName == actionName) {
            val customer = userViewModel?.observableUser?.value
            // If params, the observed user or the stored customer id is missing, no request is
            // made and the handler is not called.
            if (params != null && customer != null) {
                val customerId = aoc2SharedPreferences.customerId
                if (customerId != null) {
                    val rnUpdateLoyaltyStatus =
                        gson.fromJson<RNUpdateLoyaltyStatus>(
                            params,
                            RNUpdateLoyaltyStatus::class.java
                        )
                    rnUpdateLoyaltyStatus.firstName = customer.firstName
                    rnUpdateLoyaltyStatus.lastName = customer.lastName
                    rnUpdateLoyaltyStatus.email = customer.email
                    // True unless scope is "basket", and always true in the DE market. For
                    // example, scope "basket" outside DE gives false, while a null scope gives
                    // true because null differs from "basket".
                    rnUpdateLoyaltyStatus.cActivateLoyaltyCard = rnUserAddressData?.scope != "basket" || MarketConfig.isDEMarket()

                    // Middle East markets use a request without an address id. Elsewhere an
                    // existing contact address id selects updateUserLoyaltyStatus, and otherwise
                    // addUserLoyaltyStatus creates the status.
                    if (MarketConfig.isMiddleEastMarket()) {
                        rnAccountSettingsRepository.updateUserLoyalty(
                            this,
                            customerId,
                            rnUpdateLoyaltyStatus,
                            handler
                        )
                    } else {
                        if (userContactAddress?.addressId != null) {
                            rnAccountSettingsRepository.updateUserLoyaltyStatus(
                                this,
                                customerId,
                                userContactAddress!!.addressId,
                                rnUpdateLoyaltyStatus,
                                handler
                            )
                        } else rnAccountSettingsRepository.addUserLoyaltyStatus(
                            this,
                            customerId,
                            rnUpdateLoyaltyStatus,
                            handler
                        )
                    }
                }
            }
        } else if (actionName == RNActionNames.VALIDATE_PHONE_NUMBER.actionName) {
            // Params become a string map, and a missing key is passed on as null.
            val map: Map<String?, String?> = gson.fromJson(params, object : TypeToken<Map<String?, String?>?>() {}.type)
            dqeRepository.validatePhoneNumber(
                this,
                map["phone"],
                map["country"],
                handler
            )
        } else if (actionName == RNActionNames.CITY_SUGGESTION.actionName) {
            val map: Map<String?, String?> = gson.fromJson(params, object : TypeToken<Map<String?, String?>?>() {}.type)
            dqeRepository.getCitySuggestion(
                this,
                map["zipCode"],
                map["country"],
                handler
            )
        } else if (actionName == RNActionNames.ADDRESS_SUGGESTION.actionName) {
            val map: Map<String?, String?> = gson.fromJson(params, object : TypeToken<Map<String?, String?>?>() {}.type)
            // The country for address suggestions is read from the key "pays", not "country" as in
            // the phone and city branches.
            dqeRepository.getAddressSuggestion(
                this,
                map["address"],
                map["pays"],
                handler
            )
        } else if (actionName == RNActionNames.GET_CITIES.actionName) {
            val map: Map<String?, String?> = gson.fromJson(params, object : TypeToken<Map<String?, String?>?>() {}.type)
            // Only the county value is sent for the city list.
            rnAccountSettingsRepository.getCitiesSuggestions(
                this,
                map["county"],
                handler
            )
        }
    }


    /**
     * Answers through the callback stored by push, so it relies on push having run first.
     */
    override fun onScanResultReceived(barcode: String?) {
        bridgeHandler.invoke(barcode)
    }

    override fun getRNData(): Any {
        val data = HashMap<String, Any?>()
        // When a contact address exists, only that address is returned under
        // customerPersonalAddress.
        if (userContactAddress?.addressId != null) {
            data["customerPersonalAddress"] = userContactAddress
            return data
        }
        data["customer"] = userViewModel?.user
        return super.getRNData()
    }

    override fun onGetCitiesSuggestionsAny() {
    }

    override fun onUpdateUserLoyaltyStatusAny() {
        showWaitBlack(false)
    }

    /**
     * HTTP failures become an RnError with the status code and the raw error body from
     * ErrorBodyReader, typed NATIVE. Any other throwable, or a null one, is answered with an empty
     * JSON object.
     */
    override fun onUpdateUserLoyaltyStatusError(e: Throwable?, bridgeHandlerCallback: Callback) {
        if (e is HttpException) {
            val error = ErrorBodyReader.getErrorFault(e)

            val rnError = RnError(
                e.code(),
                error.getRawErrorString(error),
                RnError.Type.NATIVE
            )
            bridgeHandlerCallback.invoke(rnError.toJson())
        } else {
            bridgeHandlerCallback.invoke("{}")
        }
    }

    override fun onUpdateUserLoyaltyStatusSuccess(
        jsonString: String,
        bridgeHandlerCallback: Callback
    ) {
        // The JavaScript side gets the raw response first. Then the waiting flag is set, the
        // response replaces the stored user, and last the screen may close. The response must
        // therefore decode as a User.
        bridgeHandlerCallback.invoke(jsonString)
        aoc2SharedPreferences.setUserLoyaltyWaiting(true)
        val gson = Gson()
        userViewModel?.user = gson.fromJson(jsonString, User::class.java)
        returnResultIfNeeded()
    }

    /**
     * With isActivityStartedForResult false, success leaves the screen open and returnResult
     * untouched.
     */
    private fun returnResultIfNeeded() {
        if (isActivityStartedForResult) {
            finishActivity()
            returnResult.value = true
        }
    }

    /**
     * The DQE listener methods from here to onGetAddressSuggestionError forward the success JSON
     * or the RnError JSON unchanged. A null callback drops the reply.
     */
    override fun onPhoneNumberValidated(jsonString: String, bridgeHandlerCallback: Callback?) {
        bridgeHandlerCallback?.invoke(jsonString)
    }

    override fun onPhoneNumberValidationError(e: RnError, bridgeHandlerCallback: Callback?) {
        bridgeHandlerCallback?.invoke(e.toJson())
    }

    override fun onGetCitySuggestionSuccess(jsonString: String, bridgeHandlerCallback: Callback?) {
        bridgeHandlerCallback?.invoke(jsonString)
    }

    override fun onGetCitySuggestionError(rnError: RnError, bridgeHandlerCallback: Callback?) {
        bridgeHandlerCallback?.invoke(rnError.toJson())
    }

    override fun onGetAddressSuggestionSuccess(
        jsonString: String,
        bridgeHandlerCallback: Callback?
    ) {
        bridgeHandlerCallback?.invoke(jsonString)
    }

    override fun onGetAddressSuggestionError(rnError: RnError, bridgeHandlerCallback: Callback?) {
        bridgeHandlerCallback?.invoke(rnError.toJson())
    }

    /**
     * The route name the React Native side uses to pick this screen.
     */
    override fun getRNScreenName(): String {
        return "account.gdpr"
    }

    override fun onAny() {
    }

    /**
     * Errors are mapped the same way as in onUpdateUserLoyaltyStatusError: HTTP failures as
     * RnError JSON, any other failure as an empty object.
     */
    override fun onGetCitiesSuggestionsError(bridgeHandlerCallback: Callback, e: Throwable) {
        if (e is HttpException) {
            val error = ErrorBodyReader.getErrorFault(e)

            val rnError = RnError(
                e.code(),
                error.getRawErrorString(error),
                RnError.Type.NATIVE
            )
            bridgeHandlerCallback.invoke(rnError.toJson())
        } else {
            bridgeHandlerCallback.invoke("{}")
        }
    }

    override fun onGetCitiesSuggestionsSuccess(
        bridgeHandlerCallback: Callback?,
        cities: List<RomaniaCitiesResponse.CCity?>?
    ) {
        // The city list is sent back as a JSON array; Gson turns a null list into the text null.
        val gson = Gson()
        bridgeHandlerCallback?.invoke(gson.toJson(cities))
    }

    companion object {
        val TAG: String = RNLoyaltyProgramGdprActivityViewModelImpl::class.java.simpleName
    }
}
