/*
 * Gathers the ship-from-store checks and conversions used around checkout. It decides whether a
 * selected address and shipping method qualify, builds the eligible-store request body from that
 * address, picks the delivery type out of the applicable shipping methods, and maps failures to
 * RnError. Every method is stateless and marked @JvmStatic, so Java callers can reach it directly
 * on ShipFromStoreHelper. shouldRunShipFromStoreWorkflow combines the address check with
 * isShipFromStoreMethod. That same id check is what containsShipFromStoreMethod and
 * getCDeliveryType use to recognise a ship-from-store method.
 */
package fr.valnodor.aoc2.utils

import fr.valnodor.aoc2.data.RnError
import fr.valnodor.aoc2.data.basket.remote.ApplicableShippingMethods
import fr.valnodor.aoc2.data.network.checkout.shippingaddresses.local.RNSelectedAddress
import fr.valnodor.aoc2.data.network.checkout.shippingaddresses.remote.EligibleStoreRequestBody
import java.util.Locale
import kotlin.jvm.JvmStatic
import retrofit2.HttpException

object ShipFromStoreHelper {

    const val SHIP_FROM_STORE_ERROR_KEY = "ship-from-store-error"
    const val GENERIC_ERROR_KEY = "form-recovery-error"

    @JvmStatic
    fun createEligibleStoreRequestBody(
            deliveryType: String?,
            address: RNSelectedAddress?,
            email: String,
            productItemsIds: List<String>?
    ): EligibleStoreRequestBody {
        // A null address still produces a full body, with every contact and address field null, so
        // only email and the product ids carry caller data. StateCode is always sent as null, and
        // the timezone is a fixed literal.
        return EligibleStoreRequestBody(
                eligibleStore = EligibleStoreRequestBody.EligibleStore(
                        cDeliveryType = deliveryType,
                        countryCode = address?.country_code,
                        timezone = "UTC+3",
                        productItemIds = productItemsIds,
                        customerContact = EligibleStoreRequestBody.EligibleStore.CustomerContact(
                                firstName = address?.first_name,
                                lastName = address?.last_name,
                                phone = address?.phone,
                                email = email,
                                address = EligibleStoreRequestBody.EligibleStore.CustomerContact.Address(
                                        address1 = address?.address1,
                                        address2 = address?.address2,
                                        postalCode = address?.postal_code,
                                        city = address?.city,
                                        StateCode = null,
                                        countryCode = address?.country_code,
                                        district = address?.district
                                )
                        )
                )
        )
    }


    @JvmStatic
    fun isValidOrderAddressForSFS(rnSelectedAddress: RNSelectedAddress?): Boolean {
        // The address qualifies only when it is non-null and all seven listed fields pass
        // CollectionUtils.isNotEmpty. address2 and postal_code are not required.
        return rnSelectedAddress != null
                && CollectionUtils.isNotEmpty(rnSelectedAddress.first_name)
                && CollectionUtils.isNotEmpty(rnSelectedAddress.last_name)
                && CollectionUtils.isNotEmpty(rnSelectedAddress.address1)
                && CollectionUtils.isNotEmpty(rnSelectedAddress.country_code)
                && CollectionUtils.isNotEmpty(rnSelectedAddress.city)
                && CollectionUtils.isNotEmpty(rnSelectedAddress.phone)
                && CollectionUtils.isNotEmpty(rnSelectedAddress.district)
    }

    @JvmStatic
    fun isValidShipmentMethodForShipFromStoreWorkflow(methodId: String?): Boolean {
        // The match is a case-insensitive substring test, so "Store_ClickCollect_1" lowercases to
        // contain "clickcollect" and is rejected. Locale.ROOT keeps the lowercasing independent of
        // the device language, and a null id is rejected.
        return methodId != null
                && !methodId.toLowerCase(Locale.ROOT).contains("clickcollect")
                && !methodId.toLowerCase(Locale.ROOT).contains("pickup_point")
    }

    @JvmStatic
    fun isShipFromStoreMethod(methodId: String?): Boolean {
        // This is true only when some ShipFromStoreMethods entry has exactly this id, so the
        // comparison is case-sensitive.
        return ShipFromStoreMethods.values().any { it.id == methodId }
    }

    @JvmStatic
    fun transformDate(date: String): String? {
        // Converts from DateUtils.frDatePatternFormat to DateUtils.usDatePatternFormat, and passes
        // on whatever nullable result DateUtils returns.
        return DateUtils.transformToSpecificDateFormat(
                date,
                DateUtils.frDatePatternFormat,
                DateUtils.usDatePatternFormat
        )
    }

    @JvmStatic
    fun shouldRunShipFromStoreWorkflow(
            shippingAddress: RNSelectedAddress?,
            shippingMethodId: String?,
            email: String?
    ): Boolean {
        // email is checked only for null, so an empty string passes. The method id is not run
        // through isValidShipmentMethodForShipFromStoreWorkflow here.
        return email != null && isValidOrderAddressForSFS(shippingAddress) && isShipFromStoreMethod(shippingMethodId)
    }

    @JvmStatic
    fun containsShipFromStoreMethod(applicableShippingMethods: Array<ApplicableShippingMethods>?): Boolean {
        applicableShippingMethods?.run {
            // The return inside run exits the whole function. A null array falls through to false,
            // and an empty array also gives false through any.
            return this.any { isShipFromStoreMethod(it.id) }
        }
        return false
    }

    @JvmStatic
    fun buildRNError(
            throwable: Throwable?,
            shipFromStoreErrorMessage: String,
            genericErrorMessage: String
    ): RnError {
        // An HttpException keeps the server's status code and gets the ship-from-store message.
        // Any other throwable, or null, becomes code 500 with the generic message.
        return if (throwable is HttpException) {
            RnError(throwable.code(), shipFromStoreErrorMessage, RnError.Type.NATIVE)
        } else {
            RnError(500, genericErrorMessage, RnError.Type.NATIVE)
        }
    }

    @JvmStatic
    fun getCDeliveryType(applicableShippingMethods: Array<ApplicableShippingMethods>?): String? {
        applicableShippingMethods?.run {
            // Takes the first ship-from-store method in array order. The result is null when
            // nothing matches, when the array is null, or when the match has no cDeliveryType.
            val method = this.find { isShipFromStoreMethod(it.id) }
            return method?.cDeliveryType
        }
        return null
    }
}
