/*
 * Sends updates for a basket's shipment during checkout. Each method assembles the path segments
 * baskets/{basketId}/shipments/me, adding a final segment in some methods, and has
 * ShippingAddressesUrlBuilder turn them into a URL with the current locale. It then sends a body
 * through ShippingMethodsRequestAPI, which is created from the inherited requestBuilder. The
 * locale is read from LocaleUtils on every call, not cached.
 */
package fr.valnodor.aoc2.data.network.checkout.shippingaddresses

import fr.valnodor.aoc2.data.basket.remote.RemoteBasket
import fr.valnodor.aoc2.data.collectionpoint.local.ShippingMethodCollectionPointBody
import fr.valnodor.aoc2.data.network.BaseApiValnodorServiceCall
import fr.valnodor.aoc2.data.network.MockServiceConfig
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.utils.LocaleUtils
import io.reactivex.Observable

class ShippingAddressesServiceCall (aoc2SharedPreferences: Aoc2SharedPreferences, mockServiceConfig: MockServiceConfig) : BaseApiValnodorServiceCall(aoc2SharedPreferences, mockServiceConfig) {
    private val shippingMethodsRequestAPI: ShippingMethodsRequestAPI = requestBuilder.create(ShippingMethodsRequestAPI::class.java)
    /**
     * Shares the same preferences as the base service call, so URLs are built from the same stored
     * settings.
     */
    private var shippingAddressesUrlBuilder = ShippingAddressesUrlBuilder(aoc2SharedPreferences)

    /**
     * The address goes in the customer_address_id query parameter rather than in the body. The
     * body is an empty map.
     */
    fun setShippingAddresses(basketId: String, addressId: String): Observable<Any> {
        val pathList = mutableListOf<String>()
        pathList.add("baskets")
        pathList.add(basketId)
        pathList.add("shipments")
        pathList.add("me")
        pathList.add("shipping_address")
        return shippingMethodsRequestAPI.setShippingMethods(shippingAddressesUrlBuilder.setShippingAddresses(pathList, LocaleUtils.getLocaleConfig(), addressId), HashMap<Any, Any>())
    }

    /**
     * Targets the shipment itself, with no final segment, and carries the locale only.
     */
    fun patchShippingStoreIdAddress(basketId: String, isNotSFS: Boolean): Observable<Any> {
        val pathList = mutableListOf<String>()
        pathList.add("baskets")
        pathList.add(basketId)
        pathList.add("shipments")
        pathList.add("me")

        val map = HashMap<String, String>()
        // For example, isNotSFS = true sends {"c_fromStoreId": ""}, while false sends an empty map
        // {}.
        if(isNotSFS) {
            map["c_fromStoreId"] = ""
        }
        return shippingMethodsRequestAPI.patchShippingStoreIdAddress(shippingAddressesUrlBuilder.patchShippingStoreIdAddress(pathList, LocaleUtils.getLocaleConfig()), map)
    }

    /**
     * This uses the same path as the addressId overload but adds no customer_address_id. Here the
     * collection point data travels in the body, and the reply is typed as RemoteBasket.
     */
    fun setShippingAddresses(basketId: String, shippingMethodCollectionPointBody: ShippingMethodCollectionPointBody): Observable<RemoteBasket> {
        val pathList = mutableListOf<String>()
        pathList.add("baskets")
        pathList.add(basketId)
        pathList.add("shipments")
        pathList.add("me")
        pathList.add("shipping_address")
        return shippingMethodsRequestAPI.setShippingMethods(shippingAddressesUrlBuilder.setShippingAddresses(pathList, LocaleUtils.getLocaleConfig()), shippingMethodCollectionPointBody)
    }

    /**
     * The path ends in shipping_method, and the provider is sent as the body {"id":
     * shippingProviderId}. This reuses the two-argument setShippingAddresses URL overload, which
     * adds only the locale.
     */
    fun setShippingProviderId(basketId: String, shippingProviderId: String): Observable<Any> {
        val pathList = mutableListOf<String>()
        pathList.add("baskets")
        pathList.add(basketId)
        pathList.add("shipments")
        pathList.add("me")
        pathList.add("shipping_method")
        val param = HashMap<String, String>()
        param["id"] = shippingProviderId
        return shippingMethodsRequestAPI.setShippingMethods(shippingAddressesUrlBuilder.setShippingAddresses(pathList, LocaleUtils.getLocaleConfig()), param)
    }
}
