/*
 * Builds the shipping address body of a click and collect shipment from the store's address and id
 * plus the customer's name; the SerializedName keys give the JSON names Gson writes. Values are
 * copied when the object is built, so later reads of the store don't change it.
 */
package fr.valnodor.aoc2.data.stores.local

import com.google.gson.annotations.SerializedName

/**
 * Shipping address of a click and collect shipment: the store's address under the customer's
 * name.
 */
class StoreClickAndCollectShipmentData(store: LocalStore, firstName: String?, lastName: String?) {
    @SerializedName("first_name") val firstName: String? = firstName
    @SerializedName("last_name") val lastName: String? = lastName
    @SerializedName("address1") val address1: String? = store.address1
    @SerializedName("postal_code") val postalCode: String? = store.postalCode
    @SerializedName("city") val city: String? = store.city
    @SerializedName("country_code") val countryCode: String? = store.countryCode
    @SerializedName("c_storeId") val storeId: String? = store.id
}
