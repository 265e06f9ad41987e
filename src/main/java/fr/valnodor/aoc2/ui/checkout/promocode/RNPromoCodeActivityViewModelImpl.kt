/*
 * Bridges promo code actions from the React Native screen to the payment methods repository, and
 * answers each one through the stored bridge callback. performAction parses the JSON params and
 * starts an add or delete request for the current basket. The repository later calls one of the
 * success or failure methods. Successes reply with the updated basket serialized by Gson, and
 * failures reply with an RnError JSON built by handleError. bridgeHandler is shared state that
 * each performAction call replaces, so every reply goes to the most recent caller.
 */
package fr.valnodor.aoc2.ui.checkout.promocode

import android.app.Application

import com.facebook.react.bridge.Callback
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import fr.valnodor.aoc2.data.RnError
import fr.valnodor.aoc2.data.basket.remote.OrderPaymentInstrument
import fr.valnodor.aoc2.data.basket.remote.RemoteBasket
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.data.network.ErrorBodyReader
import fr.valnodor.aoc2.data.productsdetails.local.RNActionNames
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl
import fr.valnodor.aoc2.ui.checkout.paymentmethods.RNPaymentMethodsRepository
import fr.valnodor.aoc2.utils.Aoc2Log
import fr.valnodor.aoc2.utils.CollectionUtils
import fr.valnodor.aoc2.utils.PaymentUtils

import retrofit2.HttpException

class RNPromoCodeActivityViewModelImpl(
    application: Application?,
    coordinator: RNPromoCodeCoordinatorImpl,
    settingsConfigurationRepository: SettingsConfigurationRepository?,
    siteConfigurationRepository: SiteConfigurationRepository?,
    private val rnPaymentMethodsRepository: RNPaymentMethodsRepository
) : RNBaseActivityViewModelImpl<RNPromoCodeCoordinatorImpl>(
    application,
    coordinator,
    settingsConfigurationRepository,
    siteConfigurationRepository), RNPaymentMethodsRepository.AddPromotionCodeCallBack,
    RNPaymentMethodsRepository.DeletePromotionCodeCallBack {

    private val TAG = "RNPromoCodeActivityViewModelImpl"
    private var gson: Gson

    companion object {
        private const val ERROR_CODE_500 = 500
    }

    init {
        gson = Gson()
    }

    /**
     * The callback is stored first so that the asynchronous repository callbacks can reply to it.
     * When no remote basket is known, basketId stays null and no add request is sent, so that
     * action gets no reply.
     */
    override fun performAction(actionName: String?, params: String?, callback: Callback?) {
        bridgeHandler = callback
        var basketId: String? = null
        var orderPaymentInstrumentList : List<OrderPaymentInstrument>? = null
        val basket = this.basketViewModel?.remoteBasket
        if (basket != null) basketId = basket.basketId

        if (actionName == RNActionNames.SET_CODE_PROMO.actionName) {
            val dataType = object : TypeToken<Map<String?, String?>?>() {}.type
            // Params are expected to be a JSON object of string values, such as {"code":"ABC"}. A
            // missing key gives a null promo code, which is still passed on.
            val paramsData = gson.fromJson<Map<String, String>>(params, dataType)
            val promoCode: String? = paramsData["code"]
            if (basketId != null) {
              orderPaymentInstrumentList = basketViewModel?.orderPaymentInstruments
              // The ids of the basket's payment instruments are passed along with the code for the
              // repository call to clear.
              val paymentInstrumentIds: List<String> = PaymentUtils.getAllPaymentInstrumentsIds(orderPaymentInstrumentList)
              rnPaymentMethodsRepository.applyPromoCodeToCheckoutThenClearAllPaymentInstruments(
                  this,basketId,paymentInstrumentIds,promoCode)
            }
        } else if (actionName == RNActionNames.DELETE_CODE_PROMO.actionName) {
            val dataType = object : TypeToken<Map<String?, String?>?>() {}.type
            val paramsData = gson.fromJson<Map<String, String>>(params, dataType)
            val promoCodeId: String? = paramsData["id"]
            val coupons = basketViewModel?.remoteBasket?.coupon_items
            // Deletion is requested only when the basket has coupons and an id was given.
            // Otherwise the current basket is sent back unchanged, or the JSON null when there is
            // no basket.
            if (CollectionUtils.isNotEmpty(coupons) && promoCodeId != null) {
                if (basketId != null)
                    rnPaymentMethodsRepository.deletePromotionCodeFromCheckout(this, basketId, promoCodeId)
            }else
                bridgeHandler.invoke(gson.toJson(basketViewModel?.remoteBasket ?: orderPaymentInstrumentList))
        } else super.performAction(actionName, params, callback)

    }

    override fun onViewReady() {
        super.onViewReady()
        setRNViewBundle()
    }

    override fun pop() {
        coordinator.onPromoCodeEnded(this)
    }

    override fun onAddPromotionCodeSuccess(remoteBasket: RemoteBasket) {
        // The basket returned by the request goes through the basket view model, which restores
        // its last recorded applicable shipping methods before the screen receives it.
        val basket = basketViewModel?.restoreBasketLastRecordedApplicableShippingMethods(remoteBasket)
        bridgeHandler.invoke(gson.toJson(basket))
    }

    /**
     * Nothing is needed here, because the success and failure callbacks already send the reply.
     */
    override fun onAddPromotionCodeAny() {
    }

    override fun onAddPromotionCodeFailed(e: Throwable?) {
        handleError(e)
    }

    override fun onDeletePromotionCodeSuccess(remoteBasket: RemoteBasket?) {
        // Unlike the add path, the returned basket is stored as given and sent back without
        // restoring shipping methods.
        basketViewModel?.updateRemoteBasket(remoteBasket)
        bridgeHandler.invoke(gson.toJson(remoteBasket))
    }

    override fun onDeletePromotionCodeAny() {
    }

    override fun onDeletePromotionCodeFailed(e: Throwable?) {
        Aoc2Log.e(TAG, e.toString())
        handleError(e)
    }

    private fun handleError(e: Throwable?) {
        Aoc2Log.e(TAG, e.toString())
        var rnError: RnError? = null
        // An HTTP error carries the server fault's status code and message, or nulls when the body
        // has no fault. Any other error becomes code 500 with the wording configured under
        // form-recovery-error.
        if (e is HttpException) {
            val errorDto = ErrorBodyReader.getErrorFault(e as HttpException)
            rnError = RnError(if (errorDto.fault != null) errorDto.fault?.arguments
                ?.statusCode else null, if (errorDto.fault != null) errorDto.fault!!.arguments
                ?.statusMessage else null, RnError.Type.INTERNAL)
        } else {
                val errorBody = settingsConfigurationRepository?.getWordingConfigValue("form-recovery-error")
                rnError = RnError(ERROR_CODE_500, errorBody, RnError.Type.INTERNAL)
        }
        bridgeHandler.invoke(rnError.toJson())
    }

    override fun getRNScreenName(): String = "checkout.promoCode"
}
