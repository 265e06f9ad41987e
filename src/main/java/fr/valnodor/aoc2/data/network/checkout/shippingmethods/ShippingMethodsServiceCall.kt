/*
 * Sets the shipping method of a basket's shipment "me" and patches its details. shipmentUrl builds
 * every address, so all calls target that one shipment with the locale added, and every answer is
 * read as the updated RemoteBasket.
 */
package fr.valnodor.aoc2.data.network.checkout.shippingmethods

import fr.valnodor.aoc2.data.basket.remote.RemoteBasket
import fr.valnodor.aoc2.data.network.BaseApiValnodorServiceCall
import fr.valnodor.aoc2.data.network.MockServiceConfig
import fr.valnodor.aoc2.data.network.checkout.shippingaddresses.remote.ShipFromStoreShipmentDetailsRequestBody
import fr.valnodor.aoc2.data.network.remoteconfig.UrlBuilder
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.utils.LocaleUtils
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.PATCH
import retrofit2.http.PUT
import retrofit2.http.Url

/** Shipping method and shipment details of the basket's (single) shipment "me". */
class ShippingMethodsServiceCall(aoc2SharedPreferences: Aoc2SharedPreferences, mockServiceConfig: MockServiceConfig) :
    BaseApiValnodorServiceCall(aoc2SharedPreferences, mockServiceConfig) {

    private val shippingMethodsRequestAPI = requestBuilder.create(ShippingMethodsRequestAPI::class.java)
    private val urlBuilder = object : UrlBuilder(aoc2SharedPreferences) {}

    /**
     * For example, shipmentUrl("b1", "shipping_method") gives the segments baskets, b1, shipments,
     * me, shipping_method; with no extra path, it stops at me.
     */
    private fun shipmentUrl(basketId: String, vararg path: String) =
        urlBuilder.build(listOf("baskets", basketId, "shipments", "me", *path), hashMapOf("locale" to LocaleUtils.localeConfig))

    /**
     * Sent as a PUT of {"id": shippingMethodId} to the shipping_method sub-resource.
     */
    fun setShippingMethods(basketId: String, shippingMethodId: String): Observable<RemoteBasket> =
        shippingMethodsRequestAPI.setShippingMethod(shipmentUrl(basketId, "shipping_method"), mapOf("id" to shippingMethodId))

    /**
     * Only the country code of the shipping address is sent, nested as {"shipping_address":
     * {"country_code": ...}}.
     */
    fun updateShippingMethodsCountry(basketId: String, countryCode: String): Observable<RemoteBasket> =
        shippingMethodsRequestAPI.patchShipment(shipmentUrl(basketId), mapOf("shipping_address" to mapOf("country_code" to countryCode)))

    /**
     * All five fields get a non-null value, so the serialized body carries every c_ key.
     */
    fun resetShipFromStoreDeliveryInformation(basketId: String): Observable<RemoteBasket> =
        shippingMethodsRequestAPI.patchShipment(shipmentUrl(basketId), ShipFromStoreShipmentDetailsRequestBody("", "", "", "", ""))

    /**
     * The same PATCH as the reset, but carrying the caller's chosen store, date and slot.
     */
    fun patchBasketWithShipFromStoreDetails(basketId: String, body: ShipFromStoreShipmentDetailsRequestBody): Observable<RemoteBasket> =
        shippingMethodsRequestAPI.patchShipment(shipmentUrl(basketId), body)

    interface ShippingMethodsRequestAPI {
        @PUT
        fun setShippingMethod(@Url url: String, @Body body: Map<String, String>): Observable<RemoteBasket>

        @PATCH
        fun patchShipment(@Url url: String, @Body body: Any): Observable<RemoteBasket>
    }
}
