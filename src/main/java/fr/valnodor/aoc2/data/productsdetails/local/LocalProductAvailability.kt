/*
 * Turns one CDeliveryAvailabilityData into home-delivery info, store-delivery info and one overall
 * stock status for display. Both info properties are recomputed on every read, and each read
 * resolves Aoc2SharedPreferences through Koin. Their results therefore follow the current
 * favourite store and wording config rather than a snapshot. Home info comes only from warehouse
 * stock. Store info combines the current-store stock, the favourite store in preferences, and the
 * web-exclusive and all-stores flags. getProductStockStatus reads both properties and ranks their
 * statuses into one result.
 */
package fr.valnodor.aoc2.data.productsdetails.local

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.productsdetails.remote.maindetails.CDeliveryAvailabilityData
import fr.valnodor.aoc2.data.productsdetails.remote.maindetails.CurrentStoreStock
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.utils.ProductUtils
import fr.valnodor.aoc2.utils.StringData
import fr.valnodor.aoc2.utils.StringUtils

import java.util.Locale

import org.koin.java.KoinJavaComponent

class LocalProductAvailability(
    private val deliveryData: CDeliveryAvailabilityData
) {
    /**
     * Has no backing field, so every read reruns getStoreDeliveryInformation.
     */
    val storeDeliveryInformation: LocalStoreDeliveryInformation?
        get() = deliveryData.getStoreDeliveryInformation()

    /**
     * Returns null when there is no warehouse stock or when StockStatus.getFromStatus does not
     * recognise its status.
     */
    val homeDeliveryInformation: LocalHomeDeliveryInformation?
        get() {
            val sharedPreferences: Aoc2SharedPreferences =
                KoinJavaComponent.inject<Aoc2SharedPreferences>(Aoc2SharedPreferences::class.java).value
            val cWarehouseStock = deliveryData.warehouseStock
            cWarehouseStock?.apply {
                StockStatus.getFromStatus(status)?.let { stockStatus ->
                    var title: String?
                    var message: String? = null
                    // This default is kept for every recognised status other than IN_STOCK.
                    var deliveryStatusMessage: StringData = StringData(R.string.out_of_stock)
                    // When in stock, deliveryMsg becomes the availability line and the title comes
                    // from the wording config. Otherwise deliveryMsg is used as the title and
                    // there is no availability line.
                    if (StockStatus.IN_STOCK.status == status) {
                        message = this.deliveryMsg
                        deliveryStatusMessage = StringData(R.string.delivery_zone_store_status_msg_available)
                        title =
                            sharedPreferences.wordingConfig?.getValue("delivery-zone-home-title")
                    } else {
                        title = this.deliveryMsg
                    }
                    // Only an exact OUT_OF_STOCK status shows notify-me. Other statuses such as
                    // ON_OTHERS_STOCK do not.
                    val shouldShowNotifyMeButton =
                        StockStatus.OUT_OF_STOCK.status == status
                    // Both apply and let are inline, so this return leaves the getter itself.
                    return LocalHomeDeliveryInformation(
                        title = title,
                        deliveryStatusMessage = deliveryStatusMessage,
                        deliveryAvailability = message,
                        stockStatus = stockStatus,
                        shouldShowNotifyMeButton = shouldShowNotifyMeButton
                    )
                }
            }
            return null
        }

    /**
     * Statuses are checked in priority order. IN_STOCK on either channel beats the store-only
     * states. For example, home OUT_OF_STOCK with store SHOULD_DEFINE_STORE gives
     * SHOULD_DEFINE_STORE, while home IN_STOCK with store OUT_OF_STOCK gives IN_STOCK. Each
     * storeDeliveryInformation read rebuilds the object.
     */
    fun getProductStockStatus(): StockStatus {
        var productStockStatus: StockStatus
        // When the price is not valid, the result is OUT_OF_STOCK whatever the stock says.
        if (!deliveryData.isValidPrice) {
            productStockStatus = StockStatus.OUT_OF_STOCK
        } else if ((StockStatus.IN_STOCK == homeDeliveryInformation?.stockStatus) || (StockStatus.IN_STOCK == storeDeliveryInformation?.stockStatus)) {
            productStockStatus = StockStatus.IN_STOCK
        } else if (StockStatus.SHOULD_DEFINE_STORE == storeDeliveryInformation?.stockStatus) {
            productStockStatus = StockStatus.SHOULD_DEFINE_STORE
        } else if (StockStatus.ON_OTHERS_STOCK == storeDeliveryInformation?.stockStatus) {
            productStockStatus = StockStatus.ON_OTHERS_STOCK
        } else {
            productStockStatus = StockStatus.OUT_OF_STOCK
        }
        return productStockStatus
    }

    /**
     * Returns null for a null receiver, or when the computed status string has no matching
     * StockStatus.
     */
    private fun CDeliveryAvailabilityData?.getStoreDeliveryInformation(): LocalStoreDeliveryInformation? {
        val cCurrentStoreStock = this?.currentStoreStock
        var selectedStoreName: String? = cCurrentStoreStock?.selectedStoreName
        var deliveryAvailabilityHome: String? = null
        if (this != null) {
            val cCurrentStoreStockItem =
                this.currentStoreStock ?: CurrentStoreStock().also { it.status = StockStatus.OUT_OF_STOCK.status }
            var deliveryAvailabilityStore: String? = null
            // Stays OUT_OF_STOCK unless a branch below changes it, as in the web-exclusive case
            // and for unrecognised store statuses.
            var cStockStatus = StockStatus.OUT_OF_STOCK.status
            var deliveryStatusMessage: StringData? = null

            val sharedPreferences: Aoc2SharedPreferences =
                KoinJavaComponent.inject<Aoc2SharedPreferences>(Aoc2SharedPreferences::class.java).value

            // Web-exclusive wins over every store state. Only the online-only message is set, and
            // there is no store or home line.
            if (this.isWebExclusive == true) {
                deliveryStatusMessage =
                    StringData(R.string.pdp_favorite_store_disponibility_only_online)
            } else if (sharedPreferences.myFavoriteStoreId != null || cCurrentStoreStockItem.selectedStoreName != null) {
                // Without a name from the stock data, the filled favourite store name from
                // preferences is used. Otherwise the item's own selectedStoreName is used.
                if (selectedStoreName == null) {
                    selectedStoreName =
                        if (StringUtils.isFilled(sharedPreferences.myFavoriteStoreName)) {
                            sharedPreferences.myFavoriteStoreName
                        } else {
                            cCurrentStoreStockItem.selectedStoreName
                        }
                }
                if (StockStatus.IN_STOCK.status == cCurrentStoreStockItem.status) {
                    deliveryStatusMessage =
                        StringData(R.string.delivery_zone_store_status_msg_available)
                    // A quantity at or below STOCK_PRODUCTS_LIMIT swaps in the low-stock message.
                    // For example, 3 shows the almost-out message with the count, while 11 keeps
                    // the plain available message.
                    cCurrentStoreStockItem.quantity?.let { quantity ->
                        if (quantity <= STOCK_PRODUCTS_LIMIT) {
                            deliveryStatusMessage = StringData(
                                R.string.pdp_favorite_store_disponibility_almost_quantity,
                                ProductUtils.getRestInStock(quantity),
                                quantity
                            )
                        }
                    }
                    // Joins the configured base text and the store name, which is lowercased with
                    // Locale.ROOT before capitalizeAllFirstLetter.
                    deliveryAvailabilityStore = String.format(
                        "%s %s",
                        sharedPreferences.wordingConfig?.getValue("pdp_favorite_store_disponibility_base_text"),
                        StringUtils.capitalizeAllFirstLetter(selectedStoreName?.lowercase(Locale.ROOT))
                    )
                    cStockStatus = StockStatus.IN_STOCK.status
                    deliveryAvailabilityHome =
                        sharedPreferences.wordingConfig?.getValue("delivery-zone-store-select-other")
                } else if (StockStatus.ON_OTHERS_STOCK.status == cCurrentStoreStockItem.status) {
                    deliveryStatusMessage = StringData(R.string.out_of_stock)
                    deliveryAvailabilityStore = String.format(
                        "%s %s",
                        sharedPreferences.wordingConfig?.getValue("pdp_favorite_store_disponibility_base_text"),
                        StringUtils.capitalizeAllFirstLetter(selectedStoreName?.lowercase(Locale.ROOT))
                    )
                    cStockStatus = StockStatus.ON_OTHERS_STOCK.status
                    deliveryAvailabilityHome =
                        sharedPreferences.wordingConfig?.getValue("delivery-zone-store-select-other")
                } else if (StockStatus.OUT_OF_STOCK.status == cCurrentStoreStockItem.status) {
                    deliveryStatusMessage = StringData(R.string.out_of_stock)
                    cStockStatus = StockStatus.OUT_OF_STOCK.status
                    deliveryAvailabilityHome =
                        sharedPreferences.wordingConfig?.getValue("notify-me-pdp-warehouse")
                }
            } else {
                // With no store chosen, stock in all stores asks the user to pick a store. The
                // status message stays null in that case.
                if (this.availableInAllStoresStock == true) {
                    deliveryAvailabilityHome =
                        sharedPreferences.wordingConfig?.getValue("delivery-zone-store-select")
                    cStockStatus = StockStatus.SHOULD_DEFINE_STORE.status
                } else {
                    deliveryStatusMessage = StringData(R.string.out_of_stock)
                    cStockStatus = StockStatus.OUT_OF_STOCK.status
                    deliveryAvailabilityHome =
                        sharedPreferences.wordingConfig?.getValue("notify-me-pdp-warehouse")
                }
            }
            // Turns the status string back into the enum. A null result skips the return and ends
            // at the final return null.
            StockStatus.getFromStatus(cStockStatus)?.let { cStatus ->
                return LocalStoreDeliveryInformation(
                    cCurrentStoreStockItem.storeAvailabilityMsg,
                    deliveryStatusMessage,
                    cStatus,
                    deliveryAvailabilityStore,
                    deliveryAvailabilityHome,
                )
            }
        }
        return null
    }


    companion object {
        /**
         * The threshold is inclusive: quantities up to and including 10 count as low stock.
         */
        private const val STOCK_PRODUCTS_LIMIT = 10
    }
}
