/*
 * Answers the React Native address form over the bridge. When the view is ready it unwraps the
 * address to edit from the launch JSON and publishes it in the view bundle. A save goes to the
 * account repository. The other actions send a flat map of string parameters to the DQE
 * repository, or a county to the account repository. Every callback answers the handler passed
 * with its request, in JSON or as an RnError. The location list push and the later picked place
 * share bridgeHandler: push stores it, and onPlacePicked answers it.
 */
package fr.valnodor.aoc2.ui.accountsettings.addressesettings.adressesform

import android.app.Application
import com.facebook.react.bridge.Callback
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import fr.valnodor.aoc2.data.RnError
import fr.valnodor.aoc2.data.accountsettings.RNAccountSettingsRepository
import fr.valnodor.aoc2.data.accountsettings.addressesettings.local.LocationParams
import fr.valnodor.aoc2.data.accountsettings.addressesettings.remote.RNUserAddress
import fr.valnodor.aoc2.data.accountsettings.addressesettings.remote.RNUserAddressData
import fr.valnodor.aoc2.data.accountsettings.romaniacities.RomaniaCitiesResponse
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.data.dqe.DQERepositoryImpl
import fr.valnodor.aoc2.data.network.ErrorBodyReader
import fr.valnodor.aoc2.data.productsdetails.local.RNActionNames
import fr.valnodor.aoc2.ui.accountsettings.RNAccountSettingsCoordinatorImpl
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl
import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl
import fr.valnodor.aoc2.utils.Aoc2Log
import fr.valnodor.aoc2.utils.tracking.treestructure.AccountScreenData
import fr.valnodor.aoc2.utils.tracking.treestructure.TreeStructure
import retrofit2.HttpException

/**
 * View model of the address form of the account: opened with the address to edit (or nothing for
 * a new one), it checks phone, city and street with DQE, suggests cities, and saves the address
 * (added when it has no id, updated otherwise); the address picked on a map, or the area or city picked
 * in the location list, answers the push that opened them.
 */
class RNAddressFormActivityViewModelImpl(
    app: Application,
    private val accountRepository: RNAccountSettingsRepository,
    coordinator: RNAccountSettingsCoordinatorImpl,
    settingRepository: SettingsConfigurationRepository,
    configRepository: SiteConfigurationRepository,
    private val dqeRepository: DQERepositoryImpl
) : RNBaseActivityViewModelImpl<RNAccountSettingsCoordinatorImpl>(app, coordinator, settingRepository, configRepository),
    RNAccountSettingsRepository.SaveUserAddressCallBack, RNAccountSettingsRepository.GetCitiesSuggestionsCallback,
    DQERepositoryImpl.DQEPhoneNumberCallback, DQERepositoryImpl.DQECitySuggestionCallback,
    DQERepositoryImpl.DQEAddressSuggestionCallback {

    private val gson = Gson()
    /**
     * Null for a new address; replaced by the server's copy after each save.
     */
    private var address: RNUserAddress? = null

    override fun onViewReady(dataJson: String?) {
        super.onViewReady(dataJson)
        // the coordinator wraps the address to edit as JSON text: {"scope", "address": "<json>"}
        val addressJson = dataJson?.let { gson.fromJson(it, RNUserAddressData::class.java) }?.address
        // A missing or blank inner address leaves address null, so getRNData sends a null address.
        if (!addressJson.isNullOrBlank()) {
            address = gson.fromJson(addressJson, RNUserAddress::class.java)
        }
        // The bundle is set even without an address, so the form always gets its data.
        setRNViewBundle()
        trackFbaTreeStructureInfo(AccountScreenData(TreeStructure.MyAccount, "settings", "my addresses", "address form"))
    }

    override fun getRNData(): Any = hashMapOf<String, Any?>("address" to address)

    override fun getRNScreenName(): String = SCREEN_NAME

    override fun performAction(actionName: String, params: String?, handler: Callback) {
        // Stored for every action, but the callbacks below answer the handler passed with their
        // own request.
        bridgeHandler = handler
        if (actionName == RNActionNames.ADD.actionName) {
            val customerId = aoc2SharedPreferences.customerId
            val newAddress = params?.let { gson.fromJson(it, RNUserAddress::class.java) }
            // A null params string and a missing customer ID both get the same internal error, and
            // the server is not called.
            if (customerId == null || newAddress == null) {
                handler.invoke(RnError(null, "Null Customer ID", RnError.Type.INTERNAL).toJson())
                return
            }
            // onSaveUserAddressAny hides the overlay again.
            showWaitBlack(true)
            accountRepository.saveUserAddress(this, customerId, newAddress, handler)
            return
        }
        // Other actions take a flat JSON object of strings; {"zipCode": "75001", "country": "FR"}
        // gives map["zipCode"] and map["country"]. Missing keys read as null, and null params give
        // an empty map.
        val map: Map<String?, String?> = params?.let {
            gson.fromJson(it, object : TypeToken<Map<String?, String?>?>() {}.type)
        } ?: emptyMap()
        when (actionName) {
            RNActionNames.VALIDATE_PHONE_NUMBER.actionName ->
                dqeRepository.validatePhoneNumber(this, map["phone"], map["country"], handler)
            RNActionNames.CITY_SUGGESTION.actionName ->
                dqeRepository.getCitySuggestion(this, map["zipCode"], map["country"], handler)
            RNActionNames.ADDRESS_SUGGESTION.actionName ->
                dqeRepository.getAddressSuggestion(this, map["address"], map["pays"], handler)
            RNActionNames.GET_CITIES.actionName ->
                accountRepository.getCitiesSuggestions(this, map["county"], handler)
        }
    }

    /** The location list opens with the areas or cities the form gives (a LocationParams); other routes as any screen's. */
    override fun push(routeName: String, params: String?, callback: Callback) {
        // Without params, the location list route falls back to the base push.
        if (routeName == AppCoordinatorImpl.LOCATION_LIST && params != null) {
            // The area or city picked later answers this callback, in onPlacePicked.
            bridgeHandler = callback
            coordinator.gotoLocationList(this, gson.fromJson(params, LocationParams::class.java))
        } else {
            super.push(routeName, params, callback)
        }
    }

    /**
     * Answers the push that opened the map or the location list with what was picked: {"addressMap": the geocoded
     * address}, {"addressArea": name} or {"addressCity": name}.
     */
    fun onPlacePicked(key: String, value: String) {
        val answer = JsonObject()
        // The map result is nested as parsed JSON so that JavaScript receives an object, while
        // area and city names stay strings.
        if (key == "addressMap") answer.add(key, JsonParser.parseString(value)) else answer.addProperty(key, value)
        // Nothing is answered when no handler is stored; since performAction stores every handler
        // as well, the latest request's handler is the one answered.
        bridgeHandler?.invoke(answer.toString())
    }

    override fun onSaveUserAddressAny() {
        showWaitBlack(false)
    }

    override fun onSaveUserAddressSuccess(address: RNUserAddress, bridgeHandlerCallback: Callback) {
        // Keeps the saved copy, so getRNData returns it from now on.
        this.address = address
        bridgeHandlerCallback.invoke(gson.toJson(address))
    }

    override fun onSaveUserAddressFailed(throwable: Throwable, bridgeHandlerCallback: Callback) {
        bridgeHandlerCallback.invoke(toRnError(throwable).toJson())
    }

    override fun onGetCitiesSuggestionsSuccess(bridgeHandlerCallback: Callback, cities: List<RomaniaCitiesResponse.CCity>?) {
        // A null list is sent as the JSON text null.
        bridgeHandlerCallback.invoke(gson.toJson(cities))
    }

    override fun onGetCitiesSuggestionsError(bridgeHandlerCallback: Callback, throwable: Throwable) {
        bridgeHandlerCallback.invoke(toRnError(throwable).toJson())
    }

    /**
     * Nothing to undo here: the cities request shows no wait overlay.
     */
    override fun onGetCitiesSuggestionsAny() {
    }

    override fun onPhoneNumberValidated(jsonString: String, bridgeHandlerCallback: Callback?) {
        bridgeHandlerCallback?.invoke(jsonString)
    }

    override fun onPhoneNumberValidationError(rnError: RnError, bridgeHandlerCallback: Callback?) {
        bridgeHandlerCallback?.invoke(rnError.toJson())
    }

    override fun onGetCitySuggestionSuccess(jsonString: String, bridgeHandlerCallback: Callback?) {
        bridgeHandlerCallback?.invoke(jsonString)
    }

    override fun onGetCitySuggestionError(rnError: RnError, bridgeHandlerCallback: Callback?) {
        bridgeHandlerCallback?.invoke(rnError.toJson())
    }

    override fun onGetAddressSuggestionSuccess(jsonString: String, bridgeHandlerCallback: Callback?) {
        bridgeHandlerCallback?.invoke(jsonString)
    }

    override fun onGetAddressSuggestionError(rnError: RnError, bridgeHandlerCallback: Callback?) {
        bridgeHandlerCallback?.invoke(rnError.toJson())
    }

    /**
     * The DQE calls show no overlay, so there is nothing to hide here.
     */
    override fun onAny() {
    }

    /** HTTP failures become a native RnError with the raw error body, others an internal one. */
    private fun toRnError(throwable: Throwable): RnError {
        Aoc2Log.e(TAG, throwable.message)
        return if (throwable is HttpException) {
            // The fault may be null, and then the error message is null too.
            val fault = ErrorBodyReader.getErrorFault(throwable)
            // For example, a 400 response gives code 400, the fault's raw error string and type
            // NATIVE.
            RnError(throwable.code(), fault?.getRawErrorString(fault), RnError.Type.NATIVE)
        } else RnError(null, throwable.message, RnError.Type.INTERNAL)
    }

    companion object {
        private const val TAG = "RNAddressFormActivityViewModelImpl"
        /**
         * Matches the route that the address list pushes to open this form.
         */
        private const val SCREEN_NAME = "account.settings.addressForm"
    }
}
