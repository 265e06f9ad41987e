/*
 * Assembles the full request URLs for the store service. Each method passes its path segments and
 * a query-parameter map to the inherited build function, mixing caller values with fixed constants
 * from the private companion object. Values in the maps are strings, numbers and booleans, so
 * build must render all three.
 */
package fr.valnodor.aoc2.data.network.store

import fr.valnodor.aoc2.data.network.remoteconfig.UrlBuilder
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences

/**
 * Its preferences reach only the UrlBuilder base class.
 */
class StoreUrlBuilder(aoc2SharedPreferences: Aoc2SharedPreferences): UrlBuilder(aoc2SharedPreferences){

    /**
     * Search radius and unit are fixed at 50 km. Paging comes from pageSize and startIndex, for
     * example count=20 and start=40 for the third page of 20.
     */
    fun getStoresByLocation(
        pathList: List<String>,
        locale: String,
        countryCode: String,
        latitude: Double,
        longitude: Double,
        pageSize: Int,
        startIndex: Int
    ): String = build(
        pathList = pathList,
        queryParameters = hashMapOf(
            DISTANCE_UNIT_PARAMETER_KEY to DISTANCE_UNIT_PARAMETER_VALUE,
            MAX_DISTANCE_PARAMETER_KEY to MAX_DISTANCE_PARAMETER_VALUE,
            LOCALE_PARAMETER_KEY to locale,
            COUNTRY_CODE_PARAMETER_KEY to countryCode,
            LATITUDE_PARAMETER_KEY to latitude,
            LONGITUDE_PARAMETER_KEY to longitude,
            COUNT_PARAMETER_KEY to pageSize,
            START_PARAMETER_KEY to startIndex,
        )
    )

    // Product page stock is requested only when not launched from checkout
    fun getStoresForCAndC(
        pathList: List<String>,
        locale: String,
        countryCode: String,
        latitude: Double,
        longitude: Double,
        selectedSkuId: String,
        count: Int,
        start: Int,
        isLaunchedFromCheckout: Boolean
    ): String = build(
        pathList = pathList,
        queryParameters = hashMapOf(
            DISTANCE_UNIT_PARAMETER_KEY to DISTANCE_UNIT_PARAMETER_VALUE,
            MAX_DISTANCE_PARAMETER_KEY to MAX_DISTANCE_PARAMETER_VALUE,
            COUNT_PARAMETER_KEY to count,
            START_PARAMETER_KEY to start,
            LOCALE_PARAMETER_KEY to locale,
            CLICK_ON_COLLECT_PARAMETER_KEY to CLICK_ON_COLLECT_PARAMETER_VALUE,
            COUNTRY_CODE_PARAMETER_KEY to countryCode,
            LATITUDE_PARAMETER_KEY to latitude,
            LONGITUDE_PARAMETER_KEY to longitude,
            PRODUCT_STOCK_PARAMETER_KEY to !isLaunchedFromCheckout,
            PRODUCT_LIST_PARAMETER_KEY to selectedSkuId
        )
    )

    /**
     * itemsIdsList is sent unchanged as the single productlist value, alongside clickcollect=true.
     */
    fun getClickAndCollectStoreById(
        pathList: List<String>,
        locale: String,
        itemsIdsList: String
    ): String = build(
        pathList = pathList,
        queryParameters = hashMapOf(
            CLICK_ON_COLLECT_PARAMETER_KEY to CLICK_ON_COLLECT_PARAMETER_VALUE,
            LOCALE_PARAMETER_KEY to locale,
            PRODUCT_LIST_PARAMETER_KEY to itemsIdsList
        )
    )

    /**
     * No locale is sent here, only getservices=true.
     */
    fun getStoreById(
        pathList: List<String>
    ): String = build(
        pathList = pathList,
        queryParameters = hashMapOf(GET_SERVICES_PARAMETER_KEY to true)
    )

    fun getStoresServices(
        pathList: List<String>,
        locale: String
    ): String = build(
        pathList = pathList,
        queryParameters = hashMapOf(LOCALE_PARAMETER_KEY to locale)
    )

    /**
     * Adds use_as_billing with the constant value 0 next to the locale.
     */
    fun setStoreClickAndCollectShipmentAddress(
        pathList: List<String>,
        locale: String
    ): String = build(
        pathList = pathList,
        queryParameters = hashMapOf(
            LOCALE_PARAMETER_KEY to locale,
            USE_AS_BILLING_PARAMETER_KEY to USE_AS_BILLING_PARAMETER_VALUE
        )
    )

    fun patchBasketWithStoreClickAndCollectShipmentAddress(
        pathList: List<String>,
        locale: String,
    ): String = build(
        pathList = pathList,
        queryParameters = hashMapOf(LOCALE_PARAMETER_KEY to locale,)
    )

    /**
     * The fixed expand list asks for prices, images, variations, availability, promotions and
     * links, and storeid names the chosen store.
     */
    fun setStoreForProductDeliveryClickAndCollect(
        pathList: List<String>,
        locale: String,
        selectedStoreId: String
    ): String = build(
        pathList = pathList,
        queryParameters = hashMapOf(
            LOCALE_PARAMETER_KEY to locale,
            EXPAND_PARAMETER_KEY to EXPAND_PARAMETER_VALUE,
            STORE_ID_PARAMETER_KEY to selectedStoreId
        )
    )

    /**
     * Query names and fixed values shared by the builders above. hashMapOf carries no order, so
     * parameter order in the final URL is left to build.
     */
    private companion object {
         const val DISTANCE_UNIT_PARAMETER_KEY = "distance_unit"
         const val DISTANCE_UNIT_PARAMETER_VALUE = "km"

         const val MAX_DISTANCE_PARAMETER_KEY = "max_distance"
         // A count read as kilometres because every map that uses it also sends distance_unit=km.
         const val MAX_DISTANCE_PARAMETER_VALUE = 50

         const val COUNT_PARAMETER_KEY = "count"
         const val START_PARAMETER_KEY = "start"

         const val COUNTRY_CODE_PARAMETER_KEY = "country_code"

         const val CLICK_ON_COLLECT_PARAMETER_KEY = "clickcollect"
         const val CLICK_ON_COLLECT_PARAMETER_VALUE = true

         const val PRODUCT_STOCK_PARAMETER_KEY = "pdpstock"

         const val LOCALE_PARAMETER_KEY = "locale"

         const val LATITUDE_PARAMETER_KEY = "latitude"
         const val LONGITUDE_PARAMETER_KEY = "longitude"
         const val PRODUCT_LIST_PARAMETER_KEY = "productlist"

         const val STORE_ID_PARAMETER_KEY = "storeid"

         const val GET_SERVICES_PARAMETER_KEY = "getservices"
         const val EXPAND_PARAMETER_KEY = "expand"
         const val EXPAND_PARAMETER_VALUE = "prices,images,variations,availability,promotions,links"
         const val USE_AS_BILLING_PARAMETER_KEY = "use_as_billing"
         const val USE_AS_BILLING_PARAMETER_VALUE = 0
    }

    /**
     * Overrides the base UrlBuilder's service name with a fixed value.
     */
    override fun getServiceName(): String = "CommerceCloud"

}
