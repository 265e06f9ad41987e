/*
 * Builds Firebase parameter maps for the delivery, address and payment checkout steps from a
 * RemoteBasket. Each public method fills a fresh HashMap through private getters that read the
 * basket. The shipping and address getters look only at the first shipment. Text values are
 * lowercased with Locale.ROOT, and most missing values become "" or "n" rather than null. The
 * favorite-store flag also reads the saved favorite store id from shared preferences, resolved
 * through Koin.
 */
package fr.valnodor.aoc2.utils.tracking.analytics

import fr.valnodor.aoc2.data.basket.remote.RemoteBasket
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.utils.FbaUtils

import java.util.Locale

import kotlin.jvm.JvmStatic

import org.koin.java.KoinJavaComponent

object AnalyticsStepsInfoUtils {


    /**
     * Collects the shipping price, method, provider and favorite-store flag for the delivery step.
     */
    fun getFbaDeliveryStepValidatedInfoMap(remoteBasket: RemoteBasket): Map<String, Any?> {
        val fbaDeliverStepInfoMap = HashMap<String, Any?>()
        fbaDeliverStepInfoMap["shipping"] = getShipping(remoteBasket)
        fbaDeliverStepInfoMap["order_shipping_method"] = getShippingMethod(remoteBasket)
        fbaDeliverStepInfoMap["order_shipping_provider"] = getOrderShippingProvider(remoteBasket)
        fbaDeliverStepInfoMap["order_store_favorite"] = getFavoriteStore(remoteBasket)
        return fbaDeliverStepInfoMap
    }

    /**
     * Unlike the other two builders, this one returns a MutableMap, so callers can add keys to it.
     */
    @JvmStatic
    fun getFbaAddressStepValidatedInfoMap(remoteBasket: RemoteBasket): MutableMap<String, Any?> {
        val addressStepInfoMap = HashMap<String, Any?>()
        addressStepInfoMap["order_delivery_country"] = getOrderDeliveryCountry(remoteBasket)
        addressStepInfoMap["order_address_saved"] = getOrderAddressSaved(remoteBasket)
        return addressStepInfoMap
    }

    @JvmStatic
    fun getFbaPaymentStepValidatedInfoMap(remoteBasket: RemoteBasket): Map<String, Any?> {
        val paymentStepInfoMap = HashMap<String, Any?>()
        paymentStepInfoMap["order_billing_country"] = getOrderBillingCountry(remoteBasket)
        paymentStepInfoMap["order_payment_method"] = getOrderPaymentMethod(remoteBasket)
        paymentStepInfoMap["order_payment_label"] = getOrderPaymentLabel(remoteBasket)
        paymentStepInfoMap["order_credit_card_saved"] = null
        return paymentStepInfoMap
    }

    /**
     * Joins a label for each recognised payment instrument with "/". For example, PAYPAL plus
     * GIFT_CERTIFICATE gives "paypal/gift card". Instruments with unknown or null ids add nothing,
     * and a null list gives "".
     */
    private fun getOrderPaymentLabel(remoteBasket: RemoteBasket): String {
        val paymentInstruments = remoteBasket.paymentInstruments
        if (paymentInstruments != null) {
            val paymentTypes = ArrayList<String>()
            for (orderPaymentInstrument in paymentInstruments) {
                // Uppercasing the id makes the match case-insensitive, so "paypal" and "PayPal"
                // both match.
                when (orderPaymentInstrument.paymentMethodId?.uppercase(Locale.ROOT)) {
                    "PAYPAL"           -> {
                        paymentTypes.add("paypal")
                    }

                    "CASHONDELIVERY"   -> {
                        paymentTypes.add("cash on delivery")
                    }

                    "GIFT_CERTIFICATE" -> {
                        paymentTypes.add("gift card")
                    }

                    "CREDIT_CARD"      -> {
                        // For cards, the label is the card's own type rather than a fixed text. A
                        // card without a type adds nothing, and the final lowercase applies to it.
                        val paymentCard = orderPaymentInstrument.payment_card
                        paymentCard?.card_type?.let {
                            paymentTypes.add(it)
                        }
                    }
                }
            }
            return paymentTypes.joinToString("/").lowercase(Locale.ROOT)
        }
        return ""
    }

    /**
     * Same mapping as getOrderPaymentLabel, except that every card reports "credit card". For
     * example, CREDIT_CARD plus PAYPAL gives "credit card/paypal".
     */
    private fun getOrderPaymentMethod(remoteBasket: RemoteBasket): String {
        val paymentInstruments = remoteBasket.paymentInstruments
        if (paymentInstruments != null) {
            val paymentTypes = ArrayList<String>()
            for (orderPaymentInstrument in paymentInstruments) {
                when (orderPaymentInstrument.paymentMethodId?.uppercase(Locale.ROOT)) {
                    "PAYPAL"           -> {
                        paymentTypes.add("paypal")
                    }
                    "CASHONDELIVERY"   -> {
                        paymentTypes.add("cash on delivery")
                    }
                    "GIFT_CERTIFICATE" -> {
                        paymentTypes.add("gift card")
                    }
                    "CREDIT_CARD"      -> {
                        paymentTypes.add("credit card")
                    }
                }
            }
            return paymentTypes.joinToString("/").lowercase(Locale.ROOT)
        }
        return ""
    }

    private fun getOrderBillingCountry(remoteBasket: RemoteBasket): String {
        // Returns an empty string when the billing address, its country code or the value is
        // missing.
        return remoteBasket.billing_address?.country_code?.value?.lowercase(Locale.ROOT) ?: ""
    }

    /**
     * The flag is "y" only when the first shipment's address has a non-empty addressId. A null or
     * empty id leaves it "n".
     */
    private fun getOrderAddressSaved(remoteBasket: RemoteBasket): String {
        var saved = "n"
        remoteBasket.shipments?.first()?.shipping_address?.addressId?.let {
            if (it.isNotEmpty()) {
                saved = "y"
            }
        }
        return saved
    }

    private fun getOrderDeliveryCountry(remoteBasket: RemoteBasket): String {
        // Uses the first shipment's address only. Any missing link gives "".
        return remoteBasket.shipments?.first()?.shipping_address?.country_code?.value?.lowercase(Locale.ROOT) ?: ""
    }

    private fun getShipping(remoteBasket: RemoteBasket): String? {

        // A missing shipment or price counts as 0.0 before FbaUtils formats it, so a free or
        // unknown shipping cost is reported the same way.
        return FbaUtils.fbaDoubleToStr(remoteBasket.shipments?.first()?.shipping_method?.price ?: 0.0)
    }

    private fun getShippingMethod(remoteBasket: RemoteBasket): String {
        // The GTM shipping method name is lowercased, and an empty string is used when it is
        // absent.
        return remoteBasket.shipments?.first()?.shipping_method?.cGtmShippingMethodName?.lowercase(Locale.ROOT)
                ?: ""
    }

    // Falls back to the transporter when no GTM shipping provider is set
    private fun getOrderShippingProvider(remoteBasket: RemoteBasket) = remoteBasket.shipments?.first()?.shipping_method?.cGtmShippingProvider?.lowercase(Locale.ROOT)
            ?: remoteBasket.shipments?.first()?.shipping_method?.cTransporter?.lowercase(Locale.ROOT)
            ?: ""

    /**
     * Compares the saved favorite store id with the first shipment's shipping address id. If
     * either one is missing, or they differ, the result is "n".
     */
    private fun getFavoriteStore(remoteBasket: RemoteBasket): String {
        val favorite = "y"
        val noFavorite = "n"

        // Koin's inject gives a Lazy, and the preferences object is resolved when value is read on
        // the next line.
        val appsPreferences: Lazy<Aoc2SharedPreferences> = KoinJavaComponent.inject(Aoc2SharedPreferences::class.java)
        val currentSharedPrefs = appsPreferences.value
        val myFavoriteStoreId = currentSharedPrefs.myFavoriteStoreId ?: return noFavorite

        val shippingPreferredStoreId = remoteBasket.shipments?.first()?.shipping_address?.id ?: return noFavorite

        return if (myFavoriteStoreId == shippingPreferredStoreId) {
            favorite
        } else {
            noFavorite
        }
    }

}
