/*
 * Backs the checkout screen that lists the user's saved addresses and lets the React Native side
 * delete one or choose one for shipping. When the view is ready it fetches the addresses for the
 * stored customer id and keeps them for getRNData. Choosing an address either sets it on the
 * basket directly, or, in the ship-from-store case, first asks for an eligible store and patches
 * the basket, and only then sets the address from the patch callback. Outcomes return to the
 * bridge callback as JSON, and a successful address change publishes two Firebase events.
 * selectedAddressId carries the chosen address from performAction to the patch callback.
 */
package fr.valnodor.aoc2.ui.checkout.shippingaddresses

import android.app.Application
import com.facebook.react.bridge.Callback
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import fr.valnodor.aoc2.data.FBAEvents
import fr.valnodor.aoc2.data.FBATypes
import fr.valnodor.aoc2.data.RnError
import fr.valnodor.aoc2.data.accountsettings.RNAccountSettingsRepository
import fr.valnodor.aoc2.data.accountsettings.addressesettings.remote.RNUserAddress
import fr.valnodor.aoc2.data.accountsettings.addressesettings.remote.RNUserAddressId
import fr.valnodor.aoc2.data.accountsettings.addressesettings.remote.UserAddresses
import fr.valnodor.aoc2.data.basket.remote.RemoteBasket
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.data.error.HttpErrorFault
import fr.valnodor.aoc2.data.network.checkout.shippingaddresses.local.RNSelectedAddress
import fr.valnodor.aoc2.data.productsdetails.local.RNActionNames
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl
import fr.valnodor.aoc2.ui.checkout.RNCheckoutCoordinatorImpl
import fr.valnodor.aoc2.ui.store.main.FromScreen
import fr.valnodor.aoc2.utils.Aoc2Log
import fr.valnodor.aoc2.utils.ShipFromStoreHelper
import fr.valnodor.aoc2.utils.tracking.analytics.AnalyticsCheckOutInfoUtils
import fr.valnodor.aoc2.utils.tracking.analytics.AnalyticsStepsInfoUtils
import fr.valnodor.aoc2.utils.tracking.treestructure.CheckoutScreenData
import fr.valnodor.aoc2.utils.tracking.treestructure.TreeStructure
import retrofit2.HttpException

/**
 * Implements every repository callback interface it uses, so it passes itself as the listener to
 * each repository call.
 */
class RNShippingAddressesActivityViewModelImpl(application: Application?,
                                               coordinator: RNCheckoutCoordinatorImpl?,
                                               private val rnAccountSettingsRepository: RNAccountSettingsRepository,
                                               private val rnShippingAddressesRepositoryImpl: RNShippingAddressesRepositoryImpl,
                                               settingsConfigurationRepository: SettingsConfigurationRepository?,
                                               private val businessServiceShipFromStoreRepository: BusinessServiceShipFromStoreRepository,
                                               siteConfigurationRepository: SiteConfigurationRepository?) :
        RNBaseActivityViewModelImpl<RNCheckoutCoordinatorImpl>(application, coordinator, settingsConfigurationRepository, siteConfigurationRepository),
        RNAccountSettingsRepository.FetchUserAddressesCallBack,
        RNAccountSettingsRepository.DeleteUserAddressCallBack,
        RNShippingAddressesRepositoryImpl.ShippingAddressesCallback,
        BusinessServiceShipFromStoreRepository.PatchBasketWithShipFromStoreDetailsCallback,
        BusinessServiceShipFromStoreRepository.BSShipFromStoreCallback {

    companion object {
        private val TAG = "RNShippingAddressesActivityViewModelImpl"
    }

    /**
     * Filled from the "addressId" key of the SET_SHIPPING_ADDRESS params and read again in
     * onPatchBasketWithShipFromStoreDetailsSuccessful. A later action overwrites it before an
     * earlier patch has answered.
     */
    private var selectedAddressId: String? = null
    private val gson = Gson()
    /**
     * Empty until a fetch succeeds, and replaced only when the response carries non-null data.
     */
    private var userAddressesJson: List<RNUserAddress> = ArrayList()

    init {
        Aoc2Log.d(TAG, "in RNMainShippingAddressesActivityViewModelImpl")
    }

    /**
     * The address-form route is handed to the coordinator with FROM_SHIPPING and the callback is
     * not invoked on that path. Every other route goes to the base class.
     */
    override fun push(routeName: String, params: String, callback: Callback) {
        if (routeName == "account.settings.addressForm") {
            coordinator?.onAddressFormClicked(params, FromScreen.FROM_SHIPPING)
        } else {
            super.push(routeName, params, callback)
        }
    }

    override fun performAction(actionName: String, params: String, handler: Callback) {
        // Kept in the base-class field because the ship-from-store request and the missing-basket
        // failure reply through bridgeHandler rather than through the handler argument.
        bridgeHandler = handler
        if (actionName == RNActionNames.DELETE_ADDRESS.actionName) {
            // apply returns the non-null id, so the elvis failure runs only when there is no
            // customer id. In that case the spinner is never shown.
            aoc2SharedPreferences.customerId?.apply {
                showWaitBlack(true)
                // The params must be JSON that contains an addressId.
                val addressId: String = gson.fromJson(params, RNUserAddressId::class.java).addressId
                rnAccountSettingsRepository.deleteUserAddress(this@RNShippingAddressesActivityViewModelImpl, this, addressId, handler)
            } ?: onDeleteUserAddressFailed(Throwable("Null Customer ID"), handler)
        } else if (actionName == RNActionNames.SET_SHIPPING_ADDRESS.actionName) {
            // run yields its last expression. If there is no remote basket, or no basket id, or
            // the params have no addressId, the result is null and the elvis reports a failure
            // with a null throwable. That failure is a 500 error with the generic wording.
            basketViewModel?.remoteBasket?.run {
                // The tracking label is built from the GTM shipping-method name of the first
                // shipment.
                trackFbaTreeStructureInfo(CheckoutScreenData(TreeStructure.Checkout,
                        "card steps nav",
                        "cart steps " + shipments?.get(0)?.shipping_method?.cGtmShippingMethodName,
                        "delivery address"))

                // The same params are parsed twice: as a flat string map to read addressId, and as
                // RNSelectedAddress for the ship-from-store check and request body.
                val propsMap : Map<String, String> = gson.fromJson(
                    params,
                    object : TypeToken<Map<String, String>>() {}.type
                )
                val selectedAddress: RNSelectedAddress = gson.fromJson(params, RNSelectedAddress::class.java)
                val shippingMethod = shipments?.get(0)?.shipping_method
                selectedAddressId = propsMap["addressId"]

                basketId?.let { basketId ->
                    shippingMethod?.id?.let { id ->
                        // Ship-from-store addresses need an eligible store patched into the basket first
                        if (ShipFromStoreHelper.shouldRunShipFromStoreWorkflow(selectedAddress, id, userViewModel?.userEmail)) {
                            // this is passed as both the patch callback and the store callback.
                            // The body uses the delivery type from the applicable shipping
                            // methods, the chosen address, the user email and the product ids,
                            // which become an empty list when productItems is null.
                            businessServiceShipFromStoreRepository.getEligibleStoreAndPatchBasket(
                                this@RNShippingAddressesActivityViewModelImpl,
                                this@RNShippingAddressesActivityViewModelImpl,
                                bridgeHandler,
                                basketId,
                                ShipFromStoreHelper.createEligibleStoreRequestBody(
                                    ShipFromStoreHelper.getCDeliveryType(applicableShippingMethods),
                                    selectedAddress,
                                    userViewModel?.userEmail!!,
                                    productItems?.map { it.productId }.orEmpty()
                                ),
                                null
                            )
                            // Skips the direct call below. The address is set later from the patch
                            // success callback, with false instead of true.
                            return
                        }
                    }
                    // Direct path, used when there is no shipping method id or the workflow does
                    // not apply.
                    selectedAddressId?.let { addressId ->
                        rnShippingAddressesRepositoryImpl.setShippingAddresses(
                            this@RNShippingAddressesActivityViewModelImpl,
                            basketId,
                            addressId, true, handler)
                    }
                }
            } ?: onSettingShipmentAddressFailed(null, bridgeHandler)
        }
    }

    /**
     * Tells the coordinator that this screen is finished.
     */
    override fun pop() {
        coordinator?.onShippingAddressesEnded(this)
    }

    /**
     * Without a customer id the failure handler only logs and shows a toast. No bridge callback is
     * involved here.
     */
    override fun onViewReady(dataJson: String?) {
        aoc2SharedPreferences.customerId?.apply {
            showWaitBlack(true)
            rnAccountSettingsRepository.fetchUserAddresses(this@RNShippingAddressesActivityViewModelImpl, this,
                    0, 200, null)
        } ?: onFetchingUserAddressesFailed(Throwable("Null Customer ID"), null)
    }

    /**
     * The RN payload has the single key "addresses", holding the last fetched list.
     */
    override fun getRNData(): Any {
        val hashMap = HashMap<String, Any>()
        hashMap["addresses"] = userAddressesJson
        return hashMap
    }

    override fun getRNScreenName(): String {
        return "checkout.shippingAddress.addresses"
    }

    override fun onFetchingUserAddressesAny() {
        showWaitBlack(false)
    }

    /**
     * When data is null the previous list is kept, but the bundle is still set and the spinner
     * hidden.
     */
    override fun onFetchingUserAddressesSuccessful(userAddresses: UserAddresses, bridgeHandlerCallback: Callback?) {
        userAddresses.data?.apply {
            userAddressesJson = this
        }
        setRNViewBundle()
        showWaitBlack(false)
    }

    override fun onFetchingUserAddressesFailed(e: Throwable, bridgeHandlerCallback: Callback?) {
        Aoc2Log.e(TAG, e.message)
        showToast("Failed Fetching User Addresses")
    }

    override fun onDeleteUserAddressAny() {
        showWaitBlack(false)
    }

    /**
     * Replies with an empty string. The address list held here is not refetched.
     */
    override fun onDeleteUserAddressSuccess(bridgeHandlerCallback: Callback) {
        bridgeHandlerCallback.invoke("")
    }

    /**
     * Logs and shows a toast, but the bridge callback is not invoked.
     */
    override fun onDeleteUserAddressFailed(e: Throwable, bridgeHandlerCallback: Callback) {
        Aoc2Log.e(TAG, e.message)
        showToast("Failed Deleting User Address")
    }

    /**
     * Does nothing, unlike the fetch and delete any-outcome hooks, which hide the spinner.
     */
    override fun onSettingShipmentAddressAny() {

    }

    /**
     * Sends the whole current basket as JSON, so in the ship-from-store path it includes the
     * basket patched just before. The address-step event is published before the checkout-progress
     * event.
     */
    override fun onSettingShipmentAddressSuccessful(bridgeHandlerCallback: Callback) {
        bridgeHandlerCallback.invoke(gson.toJson(basketViewModel?.remoteBasket))
        processFBAAddressStepValidatedEvent()
        processCheckOutProgressFBSEvent()
    }

    private fun processFBAAddressStepValidatedEvent() {
        // Cleared first, so an event still goes out with an empty map when there is no basket.
        fbaEventsMap.clear()
        basketViewModel?.remoteBasket?.apply {
            fbaEventsMap = AnalyticsStepsInfoUtils.getFbaAddressStepValidatedInfoMap(this)
        }
        fbaEvents.value = FBAEvents(FBATypes.FIREBASE, "address_step_validated", fbaEventsMap)
    }

    override fun onSettingShipmentAddressFailed(e: Throwable?, bridgeHandlerCallback: Callback?) {
        Aoc2Log.e(TAG, "Failed Setting Shipment Address")
        // Starts with the generic wording. For an HttpException whose fault statusCode is
        // "InvalidPostalCodeException", the postal-code wording replaces it; any other status code
        // uses the fault's raw error string. If no fault or arguments are parsed, the generic
        // wording stays but the HTTP code is kept. A non-HTTP or null throwable yields code 500.
        var error: String? = settingsConfigurationRepository?.getWordingConfigValue("form-recovery-error")
        val rnError = when (e) {
            is HttpException -> {
                HttpErrorFault.getHttpErrorFault(
                    e,
                    application
                )?.apply {
                    fault?.arguments?.let { arguments ->
                        error = if ("InvalidPostalCodeException" == arguments.statusCode) {
                            // Qualified because inside apply the receiver is the parsed fault.
                            this@RNShippingAddressesActivityViewModelImpl.settingsConfigurationRepository.getWordingConfigValue(
                                "postal-code-error-eligibility"
                            )
                        } else {
                            getRawErrorString()
                        }
                    }
                }
                RnError(e.code(), error, RnError.Type.NATIVE)
            }
            else -> {
                RnError(500, error, RnError.Type.NATIVE)
            }
        }
        // A null callback means no reply is sent.
        bridgeHandlerCallback?.invoke(rnError.toJson())
    }

    private fun processCheckOutProgressFBSEvent() {
        fbaEventsMap.clear()
        basketViewModel?.remoteBasket?.apply {
            fbaEventsMap = AnalyticsCheckOutInfoUtils.getCheckoutProgressFBSEventInfoMap(this, 2)
        }
        fbaEvents.value = FBAEvents(FBATypes.FIREBASE, "checkout_progress", fbaEventsMap)
    }

    /**
     * The patched basket is stored before the address is set, so the later success callback
     * serialises the updated basket. If either id is null, nothing further runs and the callback
     * is not invoked.
     */
    override fun onPatchBasketWithShipFromStoreDetailsSuccessful(bridgeHandlerCallback: Callback, remoteBasket: RemoteBasket) {
        basketViewModel?.updateRemoteBasket(remoteBasket)

        remoteBasket.basketId?.let { basketId ->
            selectedAddressId?.let { addressId ->
                rnShippingAddressesRepositoryImpl.setShippingAddresses(this@RNShippingAddressesActivityViewModelImpl, basketId,
                    addressId, false, bridgeHandlerCallback)
            }
        }
    }

    override fun onPatchBasketWithShipFromStoreDetailsFailed(throwable: Throwable, bridgeHandlerCallback: Callback) {
        Aoc2Log.e(TAG, throwable.toString())
        // HTTP failures carry the exception's own code and message. Every other failure becomes
        // 500 with the generic wording.
        val rnError : RnError = if (throwable is HttpException)
            RnError(throwable.code(), throwable.message(), RnError.Type.NATIVE)
        else
            RnError(500, settingsConfigurationRepository.getWordingConfigValue("form-recovery-error"), RnError.Type.NATIVE)
        bridgeHandlerCallback.invoke(rnError.toJson())
    }

    override fun onGettingEligibleStoreFailed(throwable: Throwable, bridgeHandlerCallback: Callback) {
        Aoc2Log.e(TAG, throwable.toString())
        // Both wordings must be present. If either is missing, rnError is null and the callback
        // receives null.
        val rnError = settingsConfigurationRepository?.getWordingConfigValue("form-recovery-error")?.let {
            settingsConfigurationRepository?.getWordingConfigValue("ship-from-store-error")?.let {
                    error -> ShipFromStoreHelper.buildRNError(throwable, error, it).toJson()
            }}
        bridgeHandlerCallback.invoke(rnError)
    }
}
