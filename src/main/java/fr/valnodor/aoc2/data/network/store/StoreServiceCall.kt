/*
 * Builds and sends the store, click-and-collect and geocoding requests through one Retrofit
 * interface. Each public method asks StoreUrlBuilder for a complete URL from a path list plus
 * locale and country values read from LocaleUtils, then passes it to the matching StoreRequestAPI
 * call and returns the Observable without subscribing. Address lookups go either to Woosmap or to
 * Google's geocoding endpoint, chosen on every call by the Woosmap flag in Aoc2SharedPreferences.
 * Woosmap locality results are turned into the same LocationResponse shape that Google returns, so
 * callers get one type from either provider.
 */
package fr.valnodor.aoc2.data.network.store

import fr.valnodor.aoc2.data.basket.remote.RemoteBasket
import fr.valnodor.aoc2.data.network.BaseApiValnodorServiceCall
import fr.valnodor.aoc2.data.network.MockServiceConfig
import fr.valnodor.aoc2.data.productsdetails.remote.secondarydetails.PdpProductSecondaryDetails
import fr.valnodor.aoc2.data.stores.local.StoreClickAndCollectShipmentData
import fr.valnodor.aoc2.data.stores.remote.LocationResponse
import fr.valnodor.aoc2.data.stores.remote.ServicesResponse
import fr.valnodor.aoc2.data.stores.remote.Store
import fr.valnodor.aoc2.data.stores.remote.StoreWithServicesDetails
import fr.valnodor.aoc2.data.stores.remote.StoresResponse
import fr.valnodor.aoc2.data.woosmap.adress.Addresses
import fr.valnodor.aoc2.data.woosmap.locality.Localities
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.utils.GoogleMapUtils
import fr.valnodor.aoc2.utils.LocaleUtils

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The Retrofit proxy and the URL builder are both created once, when the object is constructed,
 * and then reused for every request.
 */
class StoreServiceCall(
    aoc2SharedPreferences: Aoc2SharedPreferences,
    mockServiceConfig: MockServiceConfig
) : BaseApiValnodorServiceCall(aoc2SharedPreferences, mockServiceConfig) {

    interface StoreRequestAPI {


        @GET
        fun getStoresByLocation(@Url url: String): Observable<StoresResponse>

        @GET
        fun getStoreById(@Url url: String): Observable<StoreWithServicesDetails>

        @GET
        fun getStoresServices(@Url url: String): Observable<ServicesResponse>

        @PUT
        fun setStoreClickAndCollectShipmentAddress(
            @Url url: String,
            @Body storeAndCustomerDataMap: StoreClickAndCollectShipmentData
        ): Observable<Any>

        @PATCH
        fun patchBasketWithNewClickAndCollectShipmentAddress(
            @Url url: String,
            @Body storeIdMap: Map<String, @JvmSuppressWildcards String>
        ): Observable<RemoteBasket>

        /**
         * encoded = true sends the components value as given, so the colon that callers pass
         * already escaped as %3A is not escaped a second time.
         */
        @GET("https://maps.googleapis.com/maps/api/geocode/json?sensor=true")
        fun getLocationFromGoogleMapApi(
            @Query("address") address: String,
            @Query("key") key: String,
            @Query("components", encoded = true) components: String,
        ): Observable<LocationResponse>

        @GET
        fun getStoresForCAndC(
            @Url url: String?
        ): Observable<StoresResponse>

        @GET
        fun getClickAndCollectStoreById(
            @Url url: String?
        ): Observable<Store>

        @GET
        fun setStoreForProductDeliveryClickAndCollect(
            @Url url: String
        ): Observable<PdpProductSecondaryDetails>

        @GET("https://maps.googleapis.com/maps/api/geocode/json?sensor=true")
        fun getAddressFromGoogleMapApi(
            @Query("latlng") latlng: String?,
            @Query("key") key: String,
            @Query("components", encoded = true) components: String,
        ): Observable<LocationResponse>

        /**
         * Unlike the Google calls, components is not marked encoded, so Retrofit escapes the
         * literal colon in values such as "country:fr" itself.
         */
        @GET("https://api.woosmap.com/address/autocomplete/json?")
        fun getAutocompleteAddressFromWoosmap(
            @Query("input") input: String,
            @Query("private_key") key: String,
            @Query("components") components: String,
        ): Observable<Addresses>

        @GET("https://api.woosmap.com/address/geocode/json?")
        fun getAddressFromWoosmap(
            @Query("latlng") input: String?,
            @Query("private_key") key: String,
            @Query("components") components: String,
        ): Observable<LocationResponse>

        @GET("https://api.woosmap.com/localities/autocomplete/")
        fun getAutocompleteLocalitiesFromWoosmap(
            @Query("input") input: String,
            @Query("private_key") key: String,
            @Query("components") components: String,
            @Query("types") types: String,
            @Query("data") data: String,
        ): Observable<Localities>

    }

    /**
     * requestBuilder comes from BaseApiValnodorServiceCall and must already be set up when this
     * initializer runs.
     */
    private val storeRequestAPI: StoreRequestAPI = requestBuilder.create(StoreRequestAPI::class.java)
    private val storeUrlBuilder = StoreUrlBuilder(aoc2SharedPreferences)

    fun getStoresByLocation(
        latitude: Double,
        longitude: Double,
        pageSize: Int,
        startIndex: Int
    ) = storeRequestAPI.getStoresByLocation(
        storeUrlBuilder.getStoresByLocation(
            listOf("stores"),
            LocaleUtils.getLocaleConfig(),
            LocaleUtils.getAppConfigCountry(),
            latitude,
            longitude,
            pageSize,
            startIndex
        )
    )

    /**
     * Same request as the paged overload, always starting at index 0.
     */
    fun getStoresByLocation(
        latitude: Double,
        longitude: Double,
        pageSize: Int
    ) = storeRequestAPI.getStoresByLocation(
        storeUrlBuilder.getStoresByLocation(
            listOf("stores"),
            LocaleUtils.getLocaleConfig(),
            LocaleUtils.getAppConfigCountry(),
            latitude,
            longitude,
            pageSize,
            0
        )
    )

    /**
     * The builder adds getservices=true, so the store comes back with its services details.
     */
    fun getStoreById(storeId: String) = storeRequestAPI.getStoreById(
        storeUrlBuilder.getStoreById(
            listOf("stores", storeId)
        )
    )


    fun getStoresServices() = storeRequestAPI.getStoresServices(
        storeUrlBuilder.getStoresServices(
            listOf("folders", "store-services"),
            LocaleUtils.getLocaleConfig()
        )
    )

    /**
     * The path resolves to baskets/{basketId}/shipments/me/shipping_address, and the body is sent
     * with PUT.
     */
    fun setStoreClickAndCollectShipmentAddress(
        basketId: String,
        storeClickAndCollectShipmentData: StoreClickAndCollectShipmentData
    ) = storeRequestAPI.setStoreClickAndCollectShipmentAddress(
        storeUrlBuilder.setStoreClickAndCollectShipmentAddress(
            listOf("baskets", basketId, "shipments", "me", "shipping_address"),
            LocaleUtils.getLocaleConfig()
        ), storeClickAndCollectShipmentData
    )

    /**
     * Sends a PATCH whose body is the single field c_fromStoreId set to storeId, on
     * baskets/{basketId}/shipments/me.
     */
    fun patchBasketWithStoreClickAndCollectShipmentAddress(
        basketId: String,
        storeId: String,
    ) = storeRequestAPI.patchBasketWithNewClickAndCollectShipmentAddress(
        storeUrlBuilder.patchBasketWithStoreClickAndCollectShipmentAddress(
            listOf("baskets", basketId, "shipments", "me"),
            LocaleUtils.getLocaleConfig()
        ), mapOf("c_fromStoreId" to storeId))

    fun getStoresForClickAndCollectByCoordinates(
        latitude: Double,
        longitude: Double,
        selectedSkuId: String?,
        count: Int,
        start: Int,
        isLaunchedFromCheckout: Boolean
    ) = storeRequestAPI.getStoresForCAndC(selectedSkuId?.run {
        // Inside run the receiver is the non-null SKU id. When selectedSkuId is null, run is
        // skipped and the URL argument is null.
        storeUrlBuilder.getStoresForCAndC(
            listOf("stores"),
            LocaleUtils.getLocaleConfig(),
            LocaleUtils.getAppConfigCountry(),
            latitude,
            longitude,
            selectedSkuId,
            count,
            start,
            isLaunchedFromCheckout,
        )
    })

    fun getClickAndCollectStoreById(
        storeId: String,
        basketProductIdsList: String?
    ) = storeRequestAPI.getClickAndCollectStoreById(
        basketProductIdsList?.run {
            // The URL is built only when basketProductIdsList is non-null. Otherwise the API
            // receives a null URL.
            storeUrlBuilder.getClickAndCollectStoreById(
                listOf("stores", storeId),
                LocaleUtils.getLocaleConfig(),
                basketProductIdsList
            )
        }
    )

    /**
     * The path is ["products"] or ["products", productVariantId] when a variant id is given.
     * selectedStoreId must be non-null, because !! throws NullPointerException before any request
     * is made.
     */
    fun setStoreForProductDeliveryClickAndCollect(
        productVariantId: String?,
        selectedStoreId: String?
    ) = storeRequestAPI.setStoreForProductDeliveryClickAndCollect(
        storeUrlBuilder.setStoreForProductDeliveryClickAndCollect(
            listOf("products").toMutableList().apply { productVariantId?.let { add(it) } },
            LocaleUtils.getLocaleConfig(),
            selectedStoreId!!,
        )
    )

    /**
     * Turns free-text address into a LocationResponse. With Woosmap active, it runs a postal-code
     * or locality autocomplete and keeps only the first suggestion.
     */
    fun getLocationFromApi(address: String): Observable<LocationResponse> {
        // Search Address with Woosmap
        return if (aoc2SharedPreferences.isWoosmapActive()) {
            // Country is lowercased for Woosmap: an app country of "FR" becomes components
            // "country:fr".
            storeRequestAPI.getAutocompleteLocalitiesFromWoosmap(
                address, aoc2SharedPreferences.getWoosmapKey(),
                "country:${LocaleUtils.getAppConfigCountry().lowercase()}",
                "postal_code|locality",
                "advanced"
            ).flatMap { localities: Localities ->
                localities.localities?.let { lc ->
                    if (lc.isNotEmpty()) {
                        // Only the first locality is used. Its coordinates become the single
                        // result of the response.
                        Observable.just(lc[0].mapLocalityToLocationResponse())
                    } else {
                        // A null or empty localities list both produce an empty LocationResponse
                        // instead of an error, so subscribers still receive one item.
                        Observable.just(LocationResponse())
                    }
                } ?: Observable.just(LocationResponse())
            }
            // Search Address with Google Maps
        } else {
            // Google receives the country in its original case and pre-escaped, for example
            // "country%3AFR" when the app country is "FR".
            storeRequestAPI.getLocationFromGoogleMapApi(
                address,
                GoogleMapUtils.getGoogleMapKey(),
                "country%3A" + LocaleUtils.getAppConfigCountry()
            )
        }
    }

    /**
     * Reverse-geocodes a coordinate string passed through unchanged as the latlng query value. The
     * provider choice matches getLocationFromApi, but the response is returned directly with no
     * mapping.
     */
    fun getAddressFromApi(coordinates: String?): Observable<LocationResponse> {
        // Search Address with Woosmap
        return if (aoc2SharedPreferences.isWoosmapActive()) {
            storeRequestAPI.getAddressFromWoosmap(
                coordinates, aoc2SharedPreferences.getWoosmapKey(),
                "country:${LocaleUtils.getAppConfigCountry().lowercase()}"
            )
            // Search Address with Google Maps
        } else {
            storeRequestAPI.getAddressFromGoogleMapApi(
                coordinates,
                GoogleMapUtils.getGoogleMapKey(),
                "country%3A" + LocaleUtils.getAppConfigCountry()
            )
        }
    }

    /**
     * Uses the same query values as the Woosmap branch of getLocationFromApi, but returns the raw
     * Localities instead of a mapped location.
     */
    fun getAutocompleteLocalitiesFromWoosmap(input: String): Observable<Localities> =
        storeRequestAPI.getAutocompleteLocalitiesFromWoosmap(
            input,
            aoc2SharedPreferences.getWoosmapKey(),
            "country:${LocaleUtils.getAppConfigCountry().lowercase()}",
            "postal_code|locality",
            "advanced"
        )

    /**
     * No types or data filters are sent here, only input, key and the lowercased country
     * component.
     */
    fun getAutocompleteAddressesFromWoosmap(input: String): Observable<Addresses> =
        storeRequestAPI.getAutocompleteAddressFromWoosmap(
            input,
            aoc2SharedPreferences.getWoosmapKey(),
            "country:${LocaleUtils.getAppConfigCountry().lowercase()}"
        )
}
