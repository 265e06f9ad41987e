/*
 * Builds checkout payment URLs (saved cards, payment instruments, credit memos, promotion codes, a
 * bank DSP2 check) from path segments supplied by the caller. Every method except
 * fetchPaymentMethods sends only the locale, so pathList alone tells those endpoints apart. All of
 * them go through the shared build under the "CommerceCloud" service name.
 */
package fr.valnodor.aoc2.data.network.checkout.paymentmethods

import fr.valnodor.aoc2.data.network.remoteconfig.UrlBuilder
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences

class PaymentMethodsUrlBuilder(aoc2SharedPreferences: Aoc2SharedPreferences ):
        UrlBuilder(aoc2SharedPreferences){
    /**
     * Gives UrlBuilder the service name; the other builders here return the same value.
     */
    override fun getServiceName() = "CommerceCloud"

    fun getUserCreditCards(pathList: List<String>, locale: String): String {
        return build(pathList, hashMapOf("locale" to locale))
    }

    fun removeUserCreditCard(pathList: List<String>,locale: String): String{
        return build(pathList, hashMapOf("locale" to locale))
    }

    fun fetchPaymentMethods(pathList: List<String>,locale: String):  String{
        // getFlexKey is the string "true" and not a Boolean, so the map stays String to String.
        return build(pathList, hashMapOf("locale" to locale, "getFlexKey" to "true"))
    }

    fun verifyIfDSP2IsDisabledByBank(pathList: List<String>,locale: String): String{
        return build(pathList, hashMapOf("locale" to locale))
    }

    fun addPaymentInstrument(pathList: List<String>, locale: String): String {
        return build(pathList, hashMapOf("locale" to locale))
    }

    fun addCreditMemoToPayment(pathList: List<String>,locale: String): String{
        return build(pathList, hashMapOf("locale" to locale))
    }
    /**
     * Sends the same locale-only query as addPaymentInstrument, so the caller must pass the
     * removal path.
     */
    fun removePaymentInstrument(pathList: List<String>,locale: String): String{
        return build(pathList, hashMapOf("locale" to locale))
    }

    fun addUserCreditCardToBasket(pathList: List<String>, locale: String): String {
        return build(pathList, hashMapOf("locale" to locale))
    }

    fun addUserCreditCardToCustomer(pathList: List<String>, locale: String): String {
        return build(pathList, hashMapOf("locale" to locale))
    }

    fun addPromotionCodeToCheckout(pathList: List<String>, locale: String): String {
        return build(pathList, hashMapOf("locale" to locale))
    }

    fun deletePromotionCodeFromCheckout(pathList: List<String>, locale: String): String {
        return build(pathList, hashMapOf("locale" to locale))
    }
}
