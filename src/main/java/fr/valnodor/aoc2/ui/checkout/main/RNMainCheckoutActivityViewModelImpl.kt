/*
 * Runs the native side of the React Native checkout screen: it prepares the basket before the
 * screen is shown, answers navigation pushes and named actions from React Native, and sends
 * results back through the stored bridge callback. On start, setRNViewBundle runs up to three
 * asynchronous basket clean-ups: the click-and-collect store check, the ship-from-store reset and
 * the payment instrument removal. The bundle goes to the base class only once all three flags are
 * set. Placing an order records the order number and an instrument id for each redirect provider.
 * A later approve action then confirms or cancels each of those payments using the token captured
 * when the user came back. Repository results arrive through the implemented callback interfaces,
 * and most of them end in a bridge reply, an error JSON or a basket refresh.
 */
package fr.valnodor.aoc2.ui.checkout.main

import android.app.Application
import android.content.Context
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.facebook.react.bridge.Callback
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrarel.paymentsdk.constants.SDKEnvironment
import com.torrarel.paymentsdk.models.SDKConfigurations
import com.torrarel.paymentsdk.models.SDKResponse
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.Aoc2DatabaseWrapper
import fr.valnodor.aoc2.data.FBAEvents
import fr.valnodor.aoc2.data.FBATypes
import fr.valnodor.aoc2.data.RnError
import fr.valnodor.aoc2.data.accountsettings.RNAccountSettingsRepository
import fr.valnodor.aoc2.data.accountsettings.profilesettings.RNUpdateLoyaltyStatus
import fr.valnodor.aoc2.data.basket.BasketRepository
import fr.valnodor.aoc2.data.basket.BasketViewModelImpl
import fr.valnodor.aoc2.data.basket.db.BasketDaoUtils
import fr.valnodor.aoc2.data.basket.remote.OrderPaymentInstrument
import fr.valnodor.aoc2.data.basket.remote.PaRes
import fr.valnodor.aoc2.data.basket.remote.RemoteBasket
import fr.valnodor.aoc2.data.checkout.custommodels.GiftFactoryConfigs
import fr.valnodor.aoc2.data.checkout.custommodels.GiftWrapParamsResponse
import fr.valnodor.aoc2.data.checkout.custommodels.StoreClickAndCollectUnavailableProducts
import fr.valnodor.aoc2.data.checkout.dsp1payment.Dsp1PaymentRedirectionData
import fr.valnodor.aoc2.data.checkout.localparams.GiftWrapParams
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.data.network.ErrorBodyReader
import fr.valnodor.aoc2.data.network.checkout.paymentmethods.PaymentMethodsServiceCall
import fr.valnodor.aoc2.data.network.order.OrderServiceCall
import fr.valnodor.aoc2.data.network.remoteconfig.RemoteConfigSingleton
import fr.valnodor.aoc2.data.order.OrderRepository
import fr.valnodor.aoc2.data.order.local.FitRedirectionParams
import fr.valnodor.aoc2.data.order.local.PaypalRedirectionParams
import fr.valnodor.aoc2.data.order.remote.Order
import fr.valnodor.aoc2.data.productsdetails.local.RNActionNames
import fr.valnodor.aoc2.data.recommendation.T2sRankingRepository
import fr.valnodor.aoc2.data.stores.StoresRepository
import fr.valnodor.aoc2.data.stores.remote.Store
import fr.valnodor.aoc2.data.tracking.UserDataTrackingRepository
import fr.valnodor.aoc2.data.user.User
import fr.valnodor.aoc2.data.user.UserViewModelImpl
import fr.valnodor.aoc2.servicecalls.MarketConfig
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl
import fr.valnodor.aoc2.ui.base.coordinator.TrackingParams
import fr.valnodor.aoc2.ui.checkout.RNCheckoutCoordinatorImpl
import fr.valnodor.aoc2.ui.checkout.giftwrap.RNGiftWrapsRepository
import fr.valnodor.aoc2.ui.checkout.paymentmethods.RNPaymentMethodsRepository
import fr.valnodor.aoc2.ui.checkout.shippingmethods.RNShippingMethodsRepository
import fr.valnodor.aoc2.utils.Aoc2Log
import fr.valnodor.aoc2.utils.ClickAndCollectUtils
import fr.valnodor.aoc2.utils.CollectionUtils
import fr.valnodor.aoc2.utils.LocaleUtils
import fr.valnodor.aoc2.utils.PaymentUtils
import fr.valnodor.aoc2.utils.ShipFromStoreHelper
import fr.valnodor.aoc2.utils.batch.trackValidateCartEvent
import fr.valnodor.aoc2.utils.tracking.analytics.AnalyticsCheckOutInfoUtils
import fr.valnodor.aoc2.utils.tracking.analytics.AnalyticsOrderInfoUtils
import fr.valnodor.aoc2.utils.tracking.analytics.AnalyticsOrderProductItemUtils
import fr.valnodor.aoc2.utils.tracking.treestructure.CheckoutScreenData
import fr.valnodor.aoc2.utils.tracking.treestructure.TreeStructure
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent.inject
import retrofit2.HttpException

/**
 * Implements every callback interface its repositories need, so it passes `this` as the listener
 * to each repository call. That is why so many small on*Success, on*Error and on*Any methods below
 * exist. On*Any methods run after either outcome and hold the clean-up that must happen in both
 * cases. Many replies depend on bridgeHandler holding the callback from the latest push or
 * performAction call. If two requests overlap, the later one takes over that slot.
 */
class RNMainCheckoutActivityViewModelImpl(application: Application?,
                                          coordinator: RNCheckoutCoordinatorImpl?,
                                          userViewModel: UserViewModelImpl,
                                          basketViewModel: BasketViewModelImpl,
                                          settingsConfigurationRepository: SettingsConfigurationRepository?,
                                          databaseWrapper: Aoc2DatabaseWrapper,
                                          siteConfigurationRepository: SiteConfigurationRepository?,
                                          internal val orderRepository: OrderRepository,
                                          private val storesRepository: StoresRepository,
                                          private val rnPaymentMethodsRepository: RNPaymentMethodsRepository,
                                          private val rnGiftWrapsRepository: RNGiftWrapsRepository,
                                          private val rnShippingMethodsRepository: RNShippingMethodsRepository) :
        RNBaseActivityViewModelImpl<RNCheckoutCoordinatorImpl>
        (application, coordinator, settingsConfigurationRepository, siteConfigurationRepository),
        RNMainCheckoutActivityViewModel,
        RNPaymentMethodsRepository.RemovePaymentInstrumentsCallback,
        OrderRepository.BasketOrderAndUpdatePaymentInstrumentCallback,
        RNPaymentMethodsRepository.ClearPaymentInstrumentThenSyncBasket,
        OrderRepository.CancelPaypalOrderCallback,
        OrderRepository.CancelKlarnaOrderCallback,
        OrderRepository.ConfirmPaypalOrderCallback,
        OrderRepository.ConfirmKlarnaOrderCallback,
        OrderRepository.ConfirmFitOrderCallback,
        OrderRepository.TorraRelPatchSequenceCallback,
        OrderRepository.CancelFitOrderCallback,
        OrderRepository.CancelSofortOrderCallback,
        OrderRepository.ConfirmSofortOrderCallback,
        StoresRepository.StoreClickAndCollectDetailsCallBack,
        BasketRepository.BasketShipmentMethodAndOmsInventoryCheckCallback,
        RNGiftWrapsRepository.FetchGiftWrapsCallback,
        RNGiftWrapsRepository.SetGiftWrapsCallback,
        RNShippingMethodsRepository.ShipFromStoreDeliveryInformationCallback,
        RNAccountSettingsRepository.UpdateUserLoyaltyStatusCallback {

    // Set only in onViewReady. PLACE_ORDER and PLACE_TORRAREL_ORDER read it, so they require
    // onViewReady to have run first. Otherwise the lateinit access throws.
    private lateinit var weakActivity: WeakReference<AppCompatActivity>

    // Used only to reach basketDao, which is emptied once an order is known to be final.
    private val databaseWrapper = databaseWrapper

    private var gson = Gson()

    // Gate flags for the start-up sequence. Each one becomes true when its asynchronous step
    // finishes or is found to be unnecessary. verifyClickAndCollectAndPaymentInstruments waits for
    // all three. Nothing in this class resets them, so the gate opens at most once per instance.
    private var clickAndCollectShipmentHandled: Boolean = false
    private var paymentInstrumentsHandled: Boolean = false
    private var shipFromStoreShipmentHandled: Boolean = false
    // Set by onFitPaymentCancelled and cleared by onFitPaymentConfirmed and the Fit *Any
    // callbacks. In the approve action it chooses cancelFitOrder over confirmFitOrder.
    private var shouldCancelFitPayment: Boolean = false
    // False when the screen data carries the isExpressCheckoutRequestedFromPurchaseHistory key,
    // and true otherwise, including when the data is missing.
    var shouldSetRNRootScreen: MutableLiveData<Boolean> = MutableLiveData()

    // Reset to false at the start of every TorraRel launch. It is internal, so code outside this
    // class in the module can read and set it during the failure refresh.
    internal var refreshBasketAfterTorraRelSequenceFailureCalled: Boolean = false

    // Each *ConfirmationToken is captured when the user comes back from a provider's redirect
    // screen. Each current*OrderInstrumentId is taken from the placed order's payment instruments.
    // A non-null instrument id marks that provider as pending in the approve action. The token
    // then decides confirm or cancel, and the matching *Any callback nulls both.
    private var paypalConfirmationToken: String? = null
    private var klarnaConfirmationToken: String? = null
    private var currentPaypalOrderInstrumentId: String? = null
    private var currentKlarnaOrderInstrumentId: String? = null
    // Number of the last placed order. The approve action does nothing at all while it is null.
    private var currentOrderNumber: String? = null
    private var fitConfirmationToken: String? = null
    private var currentFitOrderInstrumentId: String? = null
    private var sofortConfirmationToken: String? = null
    private var currentSofortOrderInstrumentId: String? = null
    private var fragmentManager: FragmentManager? = null
    // Refreshed from the c_giftFactoryConfigs site setting on each gift-wrap "add". If that
    // setting is missing, the value from an earlier call is kept.
    private var giftFactoryConfigs: GiftFactoryConfigs? = null
    // Taken from the first shipment's shipping method in prepareRemoteBasketDataForCheckout, then
    // used for the ship-from-store check and reset.
    private lateinit var shippingMethodId: String
    // Last order seen, from basket placement or a TorraRel patch. The analytics builders read it
    // when they describe the purchase.
    private var order: Order? = null

    // Copies the constructor view models into the base-class properties. The rest of the class
    // reads those properties with ?. because they are nullable there.
    init {
        userViewModel?.let {
            this.userViewModel = it
        }
        basketViewModel?.let {
            this.basketViewModel = it
        }
        Aoc2Log.d(TAG, "in RNMainCheckoutActivityViewModelImpl")
    }

    companion object {
        internal const val TAG = "RNMainCheckoutActivityViewModelImpl"
    }

    // The map is what React Native gets as initial data. The basket and customer go in as objects,
    // but cardsMapping is already a JSON string. Gson therefore encodes it as a string value
    // nested inside the outer JSON.
    override fun getRNData(): Any {
        val returnMap = HashMap<String, Any?>()
        returnMap["basket"] = basketViewModel?.remoteBasket
        returnMap["customer"] = userViewModel?.observableUser?.value
        returnMap["cardsMapping"] = gson.toJson(aoc2SharedPreferences.creditCardsMapping)
        return returnMap
    }

    override fun getRNScreenName(): String {
        return "checkout.steps"
    }

    // Order matters here. The spinner is shown first, and prepareRemoteBasketDataForCheckout
    // starts the asynchronous clean-ups and sets the flags that need no work. The verify call then
    // opens the gate at once if nothing had to be done. Otherwise the last callback to finish
    // opens it. Example: a home-delivery basket with no payment instruments sets all three flags
    // synchronously, so the bundle is set right here.
    override fun setRNViewBundle() {
        showWaitBlack(true)
        prepareRemoteBasketDataForCheckout()
        verifyClickAndCollectAndPaymentInstruments()
    }

    // Stores the callback before branching, so the later result callback (store selected, payment
    // confirmed or cancelled, and so on) can answer this exact push. Routes not listed fall
    // through to the base class. Each handled route returns early so super.push is not also
    // called.
    override fun push(routeName: String, params: String, callback: Callback) {
        bridgeHandler = callback
        when (routeName) {
            "checkout.shippingAddress.clickandcollect" -> {
                bridgeHandler = callback
                // The answer comes later through onSelectStoreForClickAndCollectSuccess, which
                // returns the updated basket JSON.
                coordinator?.onChooseClickAndCollectStoreClicked(currentBasketVariantsIdsString, clickAndCollectStoreId)
                return
            }
            "checkout.klarna" -> {
                // params must be a JSON object. Only its clientToken field is passed on, read as a
                // String that may be null.
                val mapType = object : TypeToken<Map<String, Any>>() {}.type
                val paramsMap: Map<String, Any> = gson.fromJson(params, mapType)
                coordinator?.onKlarnaScreenRedirectionRequested(paramsMap["clientToken"] as String?)
                return
            }
            "checkout.paypal" -> {
                val mapType = object : TypeToken<Map<String, Any>>() {}.type
                val paramsMap: Map<String, Any> = gson.fromJson(params, mapType)
                // The url from React Native is wrapped and re-encoded as JSON, because the
                // coordinator takes a JSON string rather than the raw url.
                val paypalRedirectionParams = PaypalRedirectionParams(paramsMap["url"] as String?)
                bridgeHandler = callback
                coordinator?.onPaypalScreenRedirectionRequested(gson.toJson(paypalRedirectionParams))
                return
            }
            "checkout.sofort" -> {
                val mapType = object : TypeToken<Map<String, Any>>() {}.type
                val paramsMap: Map<String, Any> = gson.fromJson(params, mapType)
                val url = paramsMap["url"] as String?
                bridgeHandler = callback
                coordinator?.onSofortScreenRedirectionRequested(url)
                return
            }
            "checkout.shippingAddress.collectionpoint" -> {
                bridgeHandler = callback
                // Answered later by onSelectCollectionPointSuccess with the updated basket.
                coordinator?.onChooseCollectionPointClicked(currentBasketVariantsIdsString)
                return
            }
            "checkout.promoCode" -> {
                coordinator?.onPromoCodeRequested()
                return
            }
            "checkout.fit" -> {
                val mapType = object : TypeToken<Map<String, Any>>() {}.type
                val paramsMap: Map<String, Any> = gson.fromJson(params, mapType)
                // Same wrapping as the PayPal route. The result is reported through
                // onFitPaymentConfirmed or onFitPaymentCancelled.
                val fitRedirectionParams = FitRedirectionParams(paramsMap["url"] as String?)
                bridgeHandler = callback
                coordinator?.onFitScreenRedirectionRequested(gson.toJson(fitRedirectionParams))
                return
            }
        }
        super.push(routeName, params, callback)
    }

    // Gson returns null for a null JSON string. Example: dataJson null gives params null, so
    // shouldSetRNRootScreen becomes true. Data such as
    // {"isExpressCheckoutRequestedFromPurchaseHistory":true} makes it false, whatever the key's
    // value is.
    override fun onViewReady(dataJson: String?, appCompatActivity: AppCompatActivity?, context: Context?) {
        val mapType = object : TypeToken<Map<String?, Any?>?>() {}.type
        val params: Map<String, Any>? = gson.fromJson(dataJson, mapType)
        shouldSetRNRootScreen.value = !(params != null && params.containsKey("isExpressCheckoutRequestedFromPurchaseHistory"))
        // Both activity and context are held weakly, so later callbacks that need resources read
        // them through get() and may find them gone.
        weakActivity = WeakReference(appCompatActivity)

        appCompatActivity?.supportFragmentManager?.let {
            fragmentManager = it
        }

        weakContext = WeakReference(context)

        trackFbaTreeStructureInfo(CheckoutScreenData(TreeStructure.Checkout, "", "", "cart steps"))
        // The view bundle is prepared before the begin-checkout analytics.
        // processBeginCheckoutEvent needs a non-null remote basket, because it applies !! to the
        // built map.
        setRNViewBundle()
        processBeginCheckoutEvent()
    }

    override fun continueDsp1Transaction(dsp1Pares: String?) {
        // A null PaRes is ignored, so the pending transaction gets no follow-up from this call.
        dsp1Pares?.let { orderRepository.continueDsp1Transaction(it) }
    }

    override fun stopDsp1Transaction(redirectionType: Dsp1PaymentRedirectionData.RedirectionType?) {
        redirectionType?.let { orderRepository.stopDsp1Transaction(it) }
    }

    // Only the ERROR type shows a message to the user, through the generic DSP_ERROR_4 text. Any
    // other redirection type answers with an empty string, leaving React Native to handle the exit
    // quietly.
    override fun onDsp1TransactionError(redirectionType: Dsp1PaymentRedirectionData.RedirectionType) {
        when (redirectionType) {
            Dsp1PaymentRedirectionData.RedirectionType.ERROR -> {
                onPlaceBasketOrderGenericError(DspErrorType.DSP_ERROR_4)
            }
            else -> {
                bridgeHandler("")
            }
        }

    }

    override fun onSelectStoreForClickAndCollectSuccess() {
        bridgeHandler(gson.toJson(basketViewModel?.remoteBasket))
    }

    override fun onSelectCollectionPointSuccess() {
        bridgeHandler(gson.toJson(basketViewModel?.remoteBasket))
    }

    // PayPal and Klarna cancellation leave their tokens untouched. Because the token is still
    // null, the approve action will call the cancel endpoint for that instrument.
    override fun onPaypalPaymentCancelled() {
        val params = mutableMapOf<String, String>("action" to "cancel")
        bridgeHandler(gson.toJson(params))
    }

    override fun onPaypalPaymentConfirmed(paypalConfirmationToken: String?) {
        this.paypalConfirmationToken = paypalConfirmationToken
        val params = mutableMapOf<String, String>("action" to "confirm")
        bridgeHandler(gson.toJson(params))
    }

    override fun onSofortPaymentCancelled() {
        val params = mapOf("action" to "cancel")
        bridgeHandler(gson.toJson(params))
    }

    // Only the token is stored here. The Sofort payment is confirmed later, when React Native
    // sends APPROVE_THIRD_PARTY_PAYMENT_METHOD and currentSofortOrderInstrumentId is set.
    override fun onSofortPaymentConfirmed(sofortConfirmationToken: String?) {
        this.sofortConfirmationToken = sofortConfirmationToken
        val params = mapOf("action" to "confirm")
        bridgeHandler(gson.toJson(params))
    }

    override fun onKlarnaPaymentCancelled() {
        val params = mutableMapOf<String, String>("action" to "cancel")
        bridgeHandler(gson.toJson(params))
    }

    override fun onKlarnaPaymentConfirmed(klarnaConfirmationToken: String?) {
        this.klarnaConfirmationToken = klarnaConfirmationToken
        val params = mutableMapOf<String, String>("action" to "confirm")
        bridgeHandler(gson.toJson(params))
    }

    // Unlike the other providers, Fit returns a token on cancel too. It is kept in
    // fitConfirmationToken, and the flag makes the approve action send it to cancelFitOrder
    // instead of confirmFitOrder.
    override fun onFitPaymentCancelled(fitCancellationToken: String?) {
        fitConfirmationToken = fitCancellationToken
        shouldCancelFitPayment = true
        val params = mutableMapOf<String, String>("action" to "cancel")
        bridgeHandler(gson.toJson(params))
    }

    override fun onFitPaymentConfirmed(fitConfirmationToken: String?) {
        this.fitConfirmationToken = fitConfirmationToken
        shouldCancelFitPayment = false
        val params = mutableMapOf<String, String>("action" to "confirm")
        bridgeHandler(gson.toJson(params))
    }

    // The repository has updated the basket by the time this runs, so the reply is the current
    // remote basket.
    override fun onBasketShipmentMethodAndOmsInventoryCheckSuccess() {
        bridgeHandler(gson.toJson(basketViewModel?.remoteBasket))
    }

    override fun onBasketShipmentMethodAndOmsInventorySaveCsCardinalId(csCardinalId: String?) {
        basketViewModel?.saveLastCsCardinalId(csCardinalId)
    }

    override fun onBasketShipmentMethodAndOmsInventoryCheckError(throwable: Throwable?) {
        invokeOmsAndOrderFailureRnError(throwable)
    }

    override fun onBasketShipmentMethodCollectionPointsConflict() {
        // Pickup-point address conflicts are reported as a 400 error with a localised message. The
        // message is null if the context has already been released.
        val erorrMessage = weakContext.get()?.resources?.getString(R.string.pickup_point_address_integrity_conflict_error)
        bridgeHandler(RnError(400, erorrMessage, RnError.Type.INTERNAL).toJson())
    }

    // Reads the instrument id of each redirect provider from the new order so the approve action
    // can settle it later. An id field is only overwritten when the order has an instrument of
    // that kind, so an earlier value stays until its *Any callback nulls it.
    override fun onPlaceBasketOrderAndUpdatePaymentInstrumentSuccess(order: Order) {
        this.order = order

        PaymentUtils.getPaypalFromPaymentInstruments(order?.paymentInstruments)?.let {
            currentPaypalOrderInstrumentId = it.paymentInstrumentId
        }

        PaymentUtils.getKlarnaFromPaymentInstruments(order?.paymentInstruments)?.let {
            currentKlarnaOrderInstrumentId = it.paymentInstrumentId
        }

        PaymentUtils.getFitFromPaymentInstruments(order?.paymentInstruments)?.let {
            currentFitOrderInstrumentId = it.paymentInstrumentId
        }

        PaymentUtils.getSofortFromPaymentInstruments(order?.paymentInstruments)?.let {
            currentSofortOrderInstrumentId = it.paymentInstrumentId
        }

        currentOrderNumber = order?.orderNo

        if (order != null) {
            // PayPal, Klarna and Sofort orders are not final until confirmed, so for them the
            // local basket is kept and is cleared later in the matching confirm-success callback.
            // Any other order, including a Fit one, clears the local basket and triggers a basket
            // refresh right away.
            if (currentPaypalOrderInstrumentId == null && currentKlarnaOrderInstrumentId == null && currentSofortOrderInstrumentId == null) {
                BasketDaoUtils.clearDaoItems(databaseWrapper.basketDao)
                basketViewModel?.checkRefresh()
            }
            // A pending loyalty enrolment is sent once an order exists. The user name and email
            // are taken from the current user, and the card activation flag is true. The result
            // replaces the cached user in onUpdateUserLoyaltyStatusSuccess, and errors are
            // ignored.
            if (aoc2SharedPreferences.isUserLoyaltyWaiting) {
                val updateLoyaltyStatus = RNUpdateLoyaltyStatus()
                updateLoyaltyStatus.firstName = userViewModel?.user?.firstName
                updateLoyaltyStatus.lastName = userViewModel?.user?.lastName
                updateLoyaltyStatus.email = userViewModel?.user?.email
                updateLoyaltyStatus.cActivateLoyaltyCard = true
                val repository: Lazy<RNAccountSettingsRepository> = inject(RNAccountSettingsRepository::class.java)
                repository.value.updateUserLoyalty(this, aoc2SharedPreferences.customerId, updateLoyaltyStatus, null)
            }
            bridgeHandler(gson.toJson(order))
            processFBAProductConfirmationEvent(order)
            processFBACartOrderedEvent()
        } else {
            // Reached only if the order is null. React Native then gets an empty JSON object
            // rather than an error.
            bridgeHandler("{}")
        }
    }

    // Requires a non-null remote basket, because the !! throws when there is none. The map
    // describes the stored order together with the current basket.
    private fun processFBACartOrderedEvent() {
        fbaEventsMap.clear()
        fbaEventsMap = basketViewModel?.remoteBasket?.let { AnalyticsOrderInfoUtils.getFbaCartOrderedMap(order, it) }!!
        fbaEvents.value = FBAEvents(FBATypes.FIREBASE, "cart_ordered", fbaEventsMap)
    }

    // Emits one products_confirmation event per product item. It uses setValue, so when called on
    // the main thread each event is delivered before the next one replaces it.
    private fun processFBAProductConfirmationEvent(order: Order?) {
        order?.productItems?.forEach {
            fbaEventsMap.clear()
            fbaEventsMap = AnalyticsOrderProductItemUtils.getFbaOrderProductItemMap(it, order)
            fbaEvents.value = FBAEvents(FBATypes.FIREBASE, "products_confirmation", fbaEventsMap)
        }
    }

    override fun onPlaceBasketOrderAndUpdatePaymentInstrumentError(throwable: Throwable) {
        invokeOmsAndOrderFailureRnError(throwable)
    }

    // The enum value is a string resource id. If resolving it yields null, which happens when the
    // context has been released, a second lookup of the generic recovery message is tried. The
    // reply is always status 400.
    override fun onPlaceBasketOrderGenericError(paresInvalidReasonCodeError: DspErrorType) {
        var erorrMessage = weakContext.get()?.resources?.getString(paresInvalidReasonCodeError.value)
        if (null == erorrMessage) {
            erorrMessage = weakContext.get()?.resources?.getString(R.string.form_recovery_error)
        }
        bridgeHandler(RnError(400, erorrMessage, RnError.Type.INTERNAL).toJson())
    }

    // Before the DSP1 authentication screen opens, the last recorded PaRes is serialised and
    // handed to the coordinator. The result comes back through continueDsp1Transaction or
    // stopDsp1Transaction.
    override fun onPlaceBasketOrderAttemptingToLaunchDsp1(lastRecordedBasketPaResBeforeConversion: PaRes) {
        coordinator?.onAttemptingDsp1Authentication(gson.toJson(lastRecordedBasketPaResBeforeConversion))
    }

    // Runs after either outcome of placement, so a saved Cardinal id is never reused for a second
    // attempt.
    override fun onPlaceBasketOrderAndUpdatePaymentInstrumentAny() {
        basketViewModel?.saveLastCsCardinalId(null)
    }

    override fun dismiss() {
        super.dismiss()
        coordinator?.startNewHomeCardsJourney(this)
    }

    // The callback is stored first so that the asynchronous reply of any action reaches this
    // handler. basketId is read once up front, and CHECK_BASKET, PLACE_ORDER and
    // DELETE_CREDIT_CARD work on that snapshot. Unknown action names are passed to the base class.
    override fun performAction(actionName: String, params: String?, handler: Callback?) {
        bridgeHandler = handler
        val basketId = basketViewModel?.remoteBasket?.basketId
        when (actionName) {
            RNActionNames.CHECK_BASKET.actionName -> {
                val mapType = object : TypeToken<Map<String, Any>>() {}.type
                val map: Map<String, Any> = gson.fromJson(params, mapType)
                // A missing c_partialDeliveryLegalPermission key gives null, which is passed
                // through as is. The reply comes from the onBasketShipmentMethodAndOmsInventory*
                // callbacks.
                val partialDeliveryLegalPermission = map["c_partialDeliveryLegalPermission"] as Boolean?
                basketViewModel?.setBasketShipmentMethodAndCheckOMSInventory(this, true, partialDeliveryLegalPermission)
            }
            RNActionNames.PLACE_ORDER.actionName -> {
                val mapType = object : TypeToken<Map<String, Any>>() {}.type
                val map: Map<String, Any> = gson.fromJson(params, mapType)
                val securityCode = map["securityCode"] as String?

                val creditCardInstrument: OrderPaymentInstrument? = PaymentUtils.getCreditCardFromPaymentInstruments(basketViewModel?.remoteBasket?.paymentInstruments)
                val ccId: String? = creditCardInstrument?.let { aoc2SharedPreferences.getCreditCardIdInCustomerByKey(it.paymentInstrumentId) }

                // Without a basket id no request is made. A bare Throwable then produces the
                // generic 500 error reply.
                basketId?.let {
                    orderRepository.placeBasketCreditCardOrderAndUpdatePaymentInstrument(this, it, securityCode, weakActivity,
                            PaymentUtils.getIrrelevantCreditCardsIds(basketViewModel?.remoteBasket?.paymentInstruments), ccId)
                } ?: invokeOmsAndOrderFailureRnError(Throwable())
            }
            RNActionNames.PLACE_TORRAREL_ORDER.actionName -> {
                // Does nothing if the activity has already been released.
                weakActivity.get()?.let { launchTorrarelPayment(it) }
            }
            // Each provider whose instrument id is set is settled separately, so one order could
            // trigger several requests and several replies. PayPal, Sofort and Klarna confirm when
            // their token is present and cancel otherwise. Example: instrument id set and token
            // null leads to cancelPaypalOrder. Fit is skipped entirely when its token is null, and
            // otherwise the cancel flag decides.
            RNActionNames.APPROVE_THIRD_PARTY_PAYMENT_METHOD.actionName -> {
                currentOrderNumber?.let {
                    currentPaypalOrderInstrumentId?.let { paymentInstId ->
                        paypalConfirmationToken?.let { payPalConfToken ->
                            orderRepository.confirmPaypalOrder(this, it, paymentInstId, payPalConfToken)
                        } ?: run {
                            orderRepository.cancelPaypalOrder(this, it, paymentInstId)
                        }
                    }

                    currentFitOrderInstrumentId?.let { paymentInstId ->
                        fitConfirmationToken?.let { fitConfirmationToken ->
                            if (shouldCancelFitPayment) {
                                orderRepository.cancelFitOrder(this, it, paymentInstId, fitConfirmationToken)
                            } else {
                                orderRepository.confirmFitOrder(this, it, paymentInstId, fitConfirmationToken)
                            }
                        }
                    }

                    currentSofortOrderInstrumentId?.let { paymentInstId ->
                        sofortConfirmationToken?.let { sofortConfToken ->
                            orderRepository.confirmSofortOrder(this, it, paymentInstId, sofortConfToken)
                        } ?: run {
                            orderRepository.cancelSofortOrder(this, it, paymentInstId)
                        }
                    }

                    currentKlarnaOrderInstrumentId?.let { paymentInstId ->
                        klarnaConfirmationToken?.let { klarnaConfToken ->
                            orderRepository.confirmKlarnaOrder(this, it, paymentInstId, klarnaConfToken)
                        } ?: run {
                            orderRepository.cancelKlarnaOrder(this, it, paymentInstId)
                        }
                    }
                }
            }
            // Reads the card instrument from orderPaymentInstruments, not from
            // remoteBasket.paymentInstruments. If there is nothing to clear, or there is no basket
            // id, the unchanged basket is returned right away.
            RNActionNames.DELETE_CREDIT_CARD_PAYMENT_INSTRUMENT.actionName -> {
                val creditCardInstrument = PaymentUtils.getCreditCardFromPaymentInstruments(basketViewModel?.orderPaymentInstruments)

                val paymentInstrumentId = creditCardInstrument?.paymentInstrumentId

                if (creditCardInstrument != null && paymentInstrumentId != null && null != basketId) {
                    rnPaymentMethodsRepository.clearPaymentInstrumentThenSyncBasket(this, basketId, paymentInstrumentId)
                } else {
                    bridgeHandler(gson.toJson(basketViewModel?.remoteBasket))
                }
            }
            RNActionNames.TRACK_ORDER_CONFIRMATION_EVENT.actionName -> {
                // T2S ranking is sent only when enabled and when an encrypted email is available.
                // The counter is raised in either case, before the reply.
                if (aoc2SharedPreferences.enableT2sTracking) {
                    val t2sRankingRepository: T2sRankingRepository = inject<T2sRankingRepository>(T2sRankingRepository::class.java).value
                    // the T2S ranking update needs the user encrypted email
                    userViewModel?.userEncryptedEmail?.let { encryptedEmail ->
                        t2sRankingRepository.updateT2SRanking(encryptedEmail)
                    }
                }

                // increment the locally stored online orders count
                aoc2SharedPreferences.userOnlineOrdersNumber = aoc2SharedPreferences.userOnlineOrdersNumber + 1
                bridgeHandler(gson.toJson(userViewModel?.user))

                // Both trackers read the stored order and require a non-null remote basket,
                // because of the !! on the built maps.
                processPurchaseEvents()
                trackAppsFlyerPurchaseEvent()
            }
            RNActionNames.TRACK_ORDER_REJECTED_EVENT.actionName -> {
                bridgeHandler(gson.toJson(userViewModel?.user))
            }
            RNActionNames.CHECKOUT_TOGGLE_GIFT_WRAP.actionName -> {
                showWaitBlack(true)

                val mapType1 = object : TypeToken<Map<String, Any>>() {}.type
                // params is read as a JSON object whose action field is "add" or "remove". Any
                // other value, or no value, only shows the spinner and sends no reply.
                val map1: Map<String, String> = gson.fromJson(params, mapType1)
                val action = map1["action"]

                // Adding is two steps: fetchGiftWraps loads the wrap product, then
                // onFetchingGiftWrapsSuccessful sets its default variant on the basket. The Middle
                // East market uses the box master product id and other markets use the pouch id.
                // Either id may be null if the config was never loaded.
                if (action == "add") {
                    val responseMapConfigs = settingsConfigurationRepository.siteConfig["c_giftFactoryConfigs"]
                    if (responseMapConfigs != null) {
                        giftFactoryConfigs = GiftFactoryConfigs(responseMapConfigs as Map<String?, Any?>)
                    }

                    val parameterProductId: String?

                    if (MarketConfig.isMiddleEastMarket()) {
                        parameterProductId = giftFactoryConfigs?.boxGiftMaster
                    } else {
                        parameterProductId = giftFactoryConfigs?.pouchGiftMaster
                    }

                    rnGiftWrapsRepository.fetchGiftWraps(this, parameterProductId)
                } else if (action == "remove") {
                    // Removal sends GiftWrapParams(false, null, null) straight away. A missing
                    // basket id is reported through the same failure path as a failed set call.
                    basketViewModel?.remoteBasket?.basketId?.let {
                        val giftWrapParams = GiftWrapParams(false, null, null)

                        rnGiftWrapsRepository.setGiftWrap(this, it, giftWrapParams)
                    } ?: kotlin.run {
                        onSettingGiftWrapsFailed(Throwable("Null Basket ID"))
                    }
                }
            }
            else -> super.performAction(actionName, params, handler)
        }
    }

    // Uses postValue, so the event reaches observers on a later main-loop pass. If several values
    // are posted before that pass, observers see only the last one.
    private fun trackAppsFlyerPurchaseEvent() {
        fbaEventsMap.clear()
        fbaEventsMap = basketViewModel?.remoteBasket?.let {
            AnalyticsOrderInfoUtils.fillAppsFlyerCheckoutEvent(order, it)
        }!!
        fbaEvents.postValue(FBAEvents(FBATypes.APPSFLYER, "af_purchase", fbaEventsMap))
    }

    private fun processPurchaseEvents() {
        fbaEventsMap.clear()
        fbaEventsMap = basketViewModel?.remoteBasket?.let {
            AnalyticsOrderInfoUtils.getFbaEventsMap(order, it)
        }!!
        fbaEvents.postValue(FBAEvents(FBATypes.FIREBASE, "purchase", fbaEventsMap))
        // After the purchase event, the confirmation-screen tree data, the cart validation event,
        // the online orders refresh for the customer and the realtime purchase event follow in
        // this order. All of them read the stored order.
        trackFbaTreeStructureInfo(CheckoutScreenData(TreeStructure.Checkout, "", "",
                "order confirmation"))
        trackValidateCartEvent()
        inject<UserDataTrackingRepository>(UserDataTrackingRepository::class.java).value.getAndSaveOnlineOrders(aoc2SharedPreferences.customerId, 0)
        trackRealtimePurchaseEvent(order, basketViewModel?.remoteBasket, TrackingParams(
            "order confirmation", "checkout"))
    }

    override fun onClearPaymentInstrumentThenSyncBasketSuccess() {
        bridgeHandler(gson.toJson(basketViewModel?.remoteBasket))
    }

    override fun onClearPaymentInstrumentThenSyncBasketError(throwable: Throwable?) {
        invokeOmsAndOrderFailureRnError(throwable)
    }

    override fun onClearPaymentInstrumentThenSyncBasketAny() {
    }

    // Runs after removal succeeds or fails, so a failed removal does not block the start-up gate.
    override fun onAnyRemovePaymentsInstrument() {
        paymentInstrumentsHandled = true
        verifyClickAndCollectAndPaymentInstruments()
    }

    override fun onRemovePaymentInstrumentsSuccessful(remoteBasket: RemoteBasket) {
        // The repository's basket response is merged with the shipping methods the view model last
        // recorded before its payment instruments are stored. This keeps those applicable shipping
        // methods after the clear.
        val basket: RemoteBasket? = basketViewModel?.restoreBasketLastRecordedApplicableShippingMethods(remoteBasket)
        basketViewModel?.updateBasketPaymentInstrumentsArray(basket?.paymentInstruments)

    }

    override fun onRemovePaymentInstrumentsFailed(t: Throwable?) {
        Aoc2Log.w(TAG, "Failed Removing Payment Instruments")
    }

    override fun onStoreClickAndCollectDetailsSuccess(store: Store?) {
        val storeInventoryMap = store?.cStoreAvailableInventory

        // A conflict is flagged when the store reports no inventory (empty per CollectionUtils).
        // It is also flagged when the inventory exists but ClickAndCollectUtils finds basket items
        // that the store cannot supply.
        basketViewModel?.setBasketClickAndCollectDeliveryConflict(CollectionUtils.isEmpty(storeInventoryMap) || CollectionUtils.isNotEmpty(storeInventoryMap) && CollectionUtils.isNotEmpty(getStoreUnavailableProductDataList(storeInventoryMap)))
    }

    // Returns null when either the local basket items or the inventory map is missing. The caller
    // treats that as "no unavailable products".
    private fun getStoreUnavailableProductDataList(storeInventoryMap: Map<String, Int>?): List<StoreClickAndCollectUnavailableProducts>? {
        val basketItems = basketViewModel?.localBasket?.localBasketItems

        return if (basketItems == null || storeInventoryMap == null) {
            null
        } else {
            ClickAndCollectUtils.getStoreUnavailableProductsDataList(storeInventoryMap, basketItems)
        }
    }

    override fun onStoreClickAndCollectDetailsFail(errorMessage: String?) {
        Aoc2Log.w(TAG, "Failed Fetching C&C Store Data")
    }

    // Runs after the store lookup succeeds or fails, so a failed lookup still lets the start-up
    // gate open.
    override fun onStoreClickAndCollectDetailsAny() {
        clickAndCollectShipmentHandled = true
        verifyClickAndCollectAndPaymentInstruments()
    }

    // Comma-joined variant ids of the remote basket. Example: ids [a, b] give "a,b". The result is
    // null if the basket has no id list.
    private val currentBasketVariantsIdsString: String?
        get() = basketViewModel?.remoteBasketVariantIdsList?.let {
            TextUtils.join(",", it)
        }

    // Only the first shipment is considered, and this returns null if there are no shipments.
    private val clickAndCollectStoreId: String?
        get() = basketViewModel?.remoteBasket?.shipments?.getOrNull(0)?.storeId

    // Decides which start-up steps are needed and marks the others as done. Example: a
    // click-and-collect first shipment starts the store lookup, while a shipment without a store
    // id sets its flag at once. Without any shipment, both shipment flags are set directly.
    // Payment instruments are always removed when present, so checkout starts with none attached.
    private fun prepareRemoteBasketDataForCheckout() {

        basketViewModel?.remoteBasket?.shipments?.getOrNull(0)?.let {
            ClickAndCollectUtils.getClickAndCollectStoreId(it)?.let { storeId ->
                storesRepository.getClickAndCollectStoreById(this, storeId, currentBasketVariantsIdsString)
            } ?: //fetch only if the store is not null
            run {
                clickAndCollectShipmentHandled = true
            }

            //resetting the shipFromStore info if the selected shipping method is the shipFromStoreMethod
            it.shipping_method?.id?.let { id -> shippingMethodId = id }

            if (!ShipFromStoreHelper.isShipFromStoreMethod(shippingMethodId)) {
                shipFromStoreShipmentHandled = true
            } else {
                // The ship-from-store reset needs both a basket id and a country code. If either
                // one is missing, no request is sent and shipFromStoreShipmentHandled stays false,
                // which keeps the gate closed.
                basketViewModel?.basketId?.let { basketId ->
                    it.shipping_address?.country_code?.value?.let { countryCode ->
                        rnShippingMethodsRepository.resetShipFromStoreDeliveryInformationAndSetShippingMethod(this,
                                basketId, shippingMethodId, countryCode)
                    }
                }
            }
        } ?: run {
            clickAndCollectShipmentHandled = true
            shipFromStoreShipmentHandled = true
        }

        val allPaymentInstrumentsIds = PaymentUtils
                .getAllPaymentInstrumentsIds(basketViewModel?.remoteBasket?.paymentInstruments)

        if (CollectionUtils.isNotEmpty(allPaymentInstrumentsIds)) {
            rnPaymentMethodsRepository.removeMultiplePaymentInstruments(this,
                    basketViewModel?.remoteBasket?.basketId, allPaymentInstrumentsIds)
        } else {
            paymentInstrumentsHandled = true
        }
    }

    // Called after each step finishes. Only the call that sees all three flags true hands the
    // bundle to the base class and hides the spinner.
    private fun verifyClickAndCollectAndPaymentInstruments() {
        if (clickAndCollectShipmentHandled && paymentInstrumentsHandled && shipFromStoreShipmentHandled) {
            super.setRNViewBundle()
            showWaitBlack(false)
        }
    }

    override fun onCancelPaypalOrderSuccess(order: Order) {
        bridgeHandler(gson.toJson(order))
    }

    override fun onCancelPaypalOrderError(throwable: Throwable) {
        invokeOmsAndOrderFailureRnError(throwable)
    }

    override fun onCancelPaypalOrderAny() {
    }

    override fun onCancelKlarnaOrderSuccess(order: Order) {
        bridgeHandler(gson.toJson(order))
    }

    override fun onCancelKlarnaOrderError(throwable: Throwable) {
        invokeOmsAndOrderFailureRnError(throwable)
    }

    // Unlike the PayPal and Sofort variants, only the instrument id is cleared, so the Klarna
    // token captured earlier is kept.
    override fun onCancelKlarnaOrderAny() {
        currentKlarnaOrderInstrumentId = null
    }

    // A confirmed PayPal order is final, so the local basket that was kept at placement time is
    // cleared and refreshed here.
    override fun onConfirmPaypalOrderSuccess(order: Order) {
        BasketDaoUtils.clearDaoItems(databaseWrapper.basketDao)
        basketViewModel?.checkRefresh()
        bridgeHandler(gson.toJson(order))
    }

    override fun onConfirmPaypalOrderError(throwable: Throwable) {
        invokeOmsAndOrderFailureRnError(throwable)
    }

    override fun onConfirmPaypalOrderAny() {
        paypalConfirmationToken = null
        currentPaypalOrderInstrumentId = null
    }

    override fun onCancelSofortOrderSuccess(order: Order) {
        bridgeHandler(gson.toJson(order))
    }

    override fun onCancelSofortOrderError(throwable: Throwable) {
        invokeOmsAndOrderFailureRnError(throwable)
    }

    override fun onCancelSofortOrderAny() {
        currentSofortOrderInstrumentId = null
    }

    // Same final-order clean-up as PayPal: the local basket is cleared, a refresh is triggered,
    // and React Native gets the order.
    override fun onConfirmSofortOrderSuccess(order: Order) {
        BasketDaoUtils.clearDaoItems(databaseWrapper.basketDao)
        basketViewModel?.checkRefresh()
        bridgeHandler(gson.toJson(order))
    }

    override fun onConfirmSofortOrderError(throwable: Throwable) {
        invokeOmsAndOrderFailureRnError(throwable)
    }

    override fun onConfirmSofortOrderAny() {
        sofortConfirmationToken = null
        currentSofortOrderInstrumentId = null
    }

    override fun onConfirmKlarnaOrderSuccess(order: Order) {
        BasketDaoUtils.clearDaoItems(databaseWrapper.basketDao)
        basketViewModel?.checkRefresh()
        bridgeHandler(gson.toJson(order))
    }

    override fun onConfirmKlarnaOrderError(throwable: Throwable) {
        invokeOmsAndOrderFailureRnError(throwable)
    }

    override fun onConfirmKlarnaOrderAny() {
        klarnaConfirmationToken = null
        currentKlarnaOrderInstrumentId = null
    }

    // The basket id is checked before the response is parsed, and the response must carry
    // cDefaultVariantId. Either gap goes to onSettingGiftWrapsFailed, which sends the generic
    // error reply.
    override fun onFetchingGiftWrapsSuccessful(jsonString: String?) {
        val basketId = basketViewModel?.remoteBasket?.basketId

        if (null != basketId) {
            val giftWrapParamsResponse = gson.fromJson(jsonString, GiftWrapParamsResponse::class.java)

            if (null != giftWrapParamsResponse.cDefaultVariantId) {
                val giftWrapParams = GiftWrapParams(true, null, giftWrapParamsResponse.cDefaultVariantId)

                basketViewModel?.remoteBasket?.basketId?.let {
                    rnGiftWrapsRepository.setGiftWrap(this, it, giftWrapParams)
                }
            } else {
                onSettingGiftWrapsFailed(Throwable("Null Default variant ID"))
            }
        } else {
            onSettingGiftWrapsFailed(Throwable("Null Basket ID"))
        }
    }

    override fun onFetchGiftWrapsFailed(throwable: Throwable?) {
        // The status code comes from the error fault body and is null for non-HTTP failures. The
        // message is always the configured form-recovery-error wording.
        val errorFault = (throwable as? HttpException)?.let { ErrorBodyReader.getErrorFault(it) }
        val statusCode = errorFault?.fault?.arguments?.statusCode
        val message = settingsConfigurationRepository.getWordingConfigValue("form-recovery-error")
        bridgeHandler(RnError(statusCode, message, RnError.Type.INTERNAL).toJson())
    }

    override fun onAnyFetchGiftWraps() {
    }

    // The spinner raised by CHECKOUT_TOGGLE_GIFT_WRAP is hidden only here, after a set call ends
    // either way.
    override fun onAnySetGiftWraps() {
        showWaitBlack(false)
    }

    override fun onSettingGiftWrapsSuccessful(jsonString: String?) {
        bridgeHandler(jsonString)
    }

    override fun onSettingGiftWrapsFailed(throwable: Throwable?) {
        val errorFault = (throwable as? HttpException)?.let { ErrorBodyReader.getErrorFault(it) }
        val statusCode = errorFault?.fault?.arguments?.statusCode
        val message = settingsConfigurationRepository.getWordingConfigValue("form-recovery-error")
        bridgeHandler(RnError(statusCode, message, RnError.Type.INTERNAL).toJson())
    }

    // Starts with status 500 and the generic localised message. An HttpException whose fault
    // carries a statusMessage replaces both with that message and the HTTP code. Example: a 409
    // with statusMessage "Out of stock" gives RnError(409, "Out of stock"), while a timeout keeps
    // 500 and the generic text.
    private fun invokeOmsAndOrderFailureRnError(throwable: Throwable?) {
        var errorMessage: String? = weakContext.get()?.resources?.getString(R.string.form_recovery_error)
        var errorCode = 500
        if (throwable is HttpException) {
            ErrorBodyReader.getErrorFault(throwable).fault?.arguments?.statusMessage?.let { message ->
                errorMessage = message
                errorCode = throwable.code()
            }
        }
        bridgeHandler(RnError(errorCode, errorMessage, RnError.Type.INTERNAL).toJson())
    }

    // Same error mapping as invokeOmsAndOrderFailureRnError, but the error is sent together with
    // the current basket, so RN can redraw after a TorraRel failure.
    internal fun invokeTorraRelOrderFailureRnError(throwable: Throwable?) {
        var errorMessage: String? = weakContext.get()?.resources?.getString(R.string.form_recovery_error)
        var errorCode = 500
        if (throwable is HttpException) {
            ErrorBodyReader.getErrorFault(throwable).fault?.arguments?.statusMessage?.let { message ->
                errorMessage = message
                errorCode = throwable.code()
            }
        }
        val error = RnError(errorCode, errorMessage, RnError.Type.INTERNAL).toJson()
        // The reply is a map with "error" holding the error as a JSON string and "basket" holding
        // the basket object.
        bridgeHandler(gson.toJson(mutableMapOf("error" to error, "basket" to basketViewModel?.remoteBasket)))
    }

    // A patch can succeed at HTTP level and still report an unsuccessful order. That case takes
    // the same refresh path as an error, with no throwable.
    override fun onConfirmTorrarelPatchSuccess(order: Order, orderIsSuccessful: Boolean) {
        this.order = order
        // A successful TorraRel order gets the final-order handling: the local basket is cleared,
        // confirmation analytics are sent, a refresh is triggered, and React Native gets the
        // order.
        if (orderIsSuccessful) {
            BasketDaoUtils.clearDaoItems(databaseWrapper.basketDao)
            processFBAProductConfirmationEvent(order)
            processFBACartOrderedEvent()
            basketViewModel?.checkRefresh()
            bridgeHandler(gson.toJson(order))
        } else {
            performBasketRefreshOnTorraRelFailure(null)
        }
    }

    override fun onConfirmTorrarelPatchError(throwable: Throwable) {
       performBasketRefreshOnTorraRelFailure(throwable)
    }

    override fun onConfirmFitOrderSuccess(order: Order) {
        bridgeHandler(gson.toJson(order))
    }

    override fun onConfirmFitOrderError(throwable: Throwable) {
        invokeOmsAndOrderFailureRnError(throwable)
    }

    // Confirm and cancel reset the same three Fit fields, so a later order starts with no Fit
    // state.
    override fun onConfirmFitOrderAny() {
        fitConfirmationToken = null
        shouldCancelFitPayment = false
        currentFitOrderInstrumentId = null
    }

    override fun onCancelFitOrderSuccess(order: Order) {
        bridgeHandler(gson.toJson(order))
    }

    override fun onCancelFitOrderError(throwable: Throwable) {
        invokeOmsAndOrderFailureRnError(throwable)
    }

    override fun onCancelFitOrderAny() {
        fitConfirmationToken = null
        shouldCancelFitPayment = false
        currentFitOrderInstrumentId = null
    }

    // Both maps need a non-null remote basket because of the !!. begin_checkout is posted and
    // af_initiated_checkout is set directly. Called on the main thread, observers therefore get
    // af_initiated_checkout first and begin_checkout on a later loop pass.
    private fun processBeginCheckoutEvent() {
        fbaEventsMap.clear()
        fbaEventsMap = basketViewModel?.remoteBasket?.let {
            AnalyticsCheckOutInfoUtils.getBeginCheckoutFBSEventInfoMap(it)
        }!!
        fbaEvents.postValue(FBAEvents(FBATypes.FIREBASE, "begin_checkout", fbaEventsMap))

        fbaEventsMap = basketViewModel?.remoteBasket?.let { AnalyticsCheckOutInfoUtils.fillAppsFlyerCheckoutEvent(it) }!!
        fbaEvents.value = FBAEvents(FBATypes.APPSFLYER, "af_initiated_checkout", fbaEventsMap)
    }

    // Starts a basket refresh tagged as a TorraRel failure, then collects the basket flow in the
    // view model scope. BasketRefreshFlowCollector receives this view model, the failure (null if
    // none) and the launched coroutine scope. The collection is cancelled when the view model is
    // cleared.
    internal fun performBasketRefreshOnTorraRelFailure(throwable: Throwable?) {
        viewModelScope.launch {
            basketViewModel?.checkRefresh(BasketViewModelImpl.BasketOperationType.REFRESH_ON_TORRAREL_PAYMENT_FAILURE)
            basketViewModel?.observableBasketFlow?.collect(BasketRefreshFlowCollector(this@RNMainCheckoutActivityViewModelImpl, throwable, this))
        }
    }


    // Clears any existing payment instruments before running the TorraRel pre-payment steps. With
    // none on the basket, the current basket is emitted as it is.
    internal fun performTorraRelPrePaymentSequence(torrarelResponse: SDKResponse): Observable<Order> {
        val checkoutService: Lazy<OrderServiceCall> = inject(OrderServiceCall::class.java)
        val paymentService: Lazy<PaymentMethodsServiceCall> = inject(PaymentMethodsServiceCall::class.java)
        // With instruments on the basket, the stream is the removal call's result. Without any, it
        // is the current basket, which may be null. Either way TorrarelPrePaymentSequence receives
        // a basket next.
        val basketObservable: Observable<RemoteBasket?> =
                PaymentUtils.getAllPaymentInstrumentsIds(basketViewModel?.remoteBasket?.paymentInstruments).let {
            if (CollectionUtils.isNotEmpty(it)) {
                rnPaymentMethodsRepository.removeMultiplePaymentInstruments(basketViewModel?.basketId, it)
            } else
                Observable.just(basketViewModel?.remoteBasket)
        }

        return basketObservable.flatMap(TorrarelPrePaymentSequence(torrarelResponse, paymentService.value, checkoutService.value))
    }

    // The amount comes from order_total. A null total aborts before any SDK work and goes straight
    // to the failure refresh.
    private fun launchTorrarelPayment(activity: AppCompatActivity) {
        val basketTotalPrice: Double
        val orderTotal = basketViewModel?.remoteBasket?.order_total
        if (orderTotal != null) {
            basketTotalPrice = orderTotal
        } else {
            Aoc2Log.e(TAG, "Basket Items Total is null")
            performBasketRefreshOnTorraRelFailure(null)
            return
        }

        refreshBasketAfterTorraRelSequenceFailureCalled = false
        val torrarelLocale = LocaleUtils.getTorrarelLocale()
        val torrarelCurrency = LocaleUtils.getTorrarelCurrency()
        // Environment and key both follow the remote config production flag, so they always agree
        // with each other.
        val torrarelEnvironment = if (RemoteConfigSingleton.getInstance().isProductionEnvironment) {
            SDKEnvironment.PROD
        } else {
            SDKEnvironment.SANDBOX
        }
        val torrarelKey = if (RemoteConfigSingleton.getInstance().isProductionEnvironment) "YOUR_TORRAREL_PRODUCTION_KEY_ID" else "YOUR_TORRAREL_SANDBOX_KEY_ID"
        val torrarelConfig = SDKConfigurations(torrarelCurrency, torrarelLocale, basketTotalPrice, null, null, torrarelEnvironment, torrarelKey)

        // The network call runs on the io scheduler and its result is handled on the main thread,
        // where TorrarelPaymentCallback presents the payment. The disposable is released on error
        // or completion. An error also triggers the failure refresh with the throwable.
        val disposable = CompositeDisposable()
        disposable.add(rnPaymentMethodsRepository.getTorraRelApplicablePaymentMethods(basketViewModel?.basketId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TorrarelPaymentCallback(activity, torrarelConfig, this, this), {
                    Aoc2Log.e(TAG, "Fetching Torrarel Applicable Methods failed ${it.message}")
                    performBasketRefreshOnTorraRelFailure(it)
                    disposable.dispose()
                }, {
                    Aoc2Log.d(TAG, "Fetching Torrarel Applicable Methods Completed ")
                    disposable.dispose()
                }))
    }

    override fun onUpdateUserLoyaltyStatusSuccess(jsonString: String?, callBack: Callback?) {
        // The response JSON replaces the cached user, so the user fields read later reflect the
        // new loyalty state.
        userViewModel?.user = gson.fromJson(jsonString, User::class.java)
    }

    override fun onUpdateUserLoyaltyStatusError(t: Throwable?, callBack: Callback?) {
    }

    override fun onUpdateUserLoyaltyStatusAny() {
    }

    // Runs on success directly and on failure through the failed callback, so the gate flag is set
    // either way.
    override fun onAnyShipFromStoreDeliveryInformationCallback() {
        shipFromStoreShipmentHandled = true
        verifyClickAndCollectAndPaymentInstruments()
    }

    // The reset returns a new basket, which is stored before the gate flag is set by the following
    // *Any callback.
    override fun onShipFromStoreDeliveryInformationCallbackSuccessful(remoteBasket: RemoteBasket) {
        basketViewModel?.updateRemoteBasket(remoteBasket)
    }

    override fun onShipFromStoreDeliveryInformationCallbackFailed(throwable: Throwable) {
        onAnyShipFromStoreDeliveryInformationCallback()
    }

    // Each entry maps an error case to a string resource id that onPlaceBasketOrderGenericError
    // resolves. DSP_ERROR_4 reuses the generic recovery message.
    enum class DspErrorType(val value: Int) {
        DSP_ERROR_1(R.string.dsp2_error_case_1),
        DSP_ERROR_2(R.string.dsp2_error_case_2),
        DSP_ERROR_3(R.string.cardinal_continue_error),
        DSP_ERROR_4(R.string.form_recovery_error)
    }
}
