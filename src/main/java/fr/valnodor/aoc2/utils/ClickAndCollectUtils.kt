/*
 * Helpers for click-and-collect checkout. One returns a shipment's store id only when its delivery
 * group is click and collect. The other lists priced basket items that the chosen store cannot
 * supply in the requested quantity.
 */
package fr.valnodor.aoc2.utils

import fr.valnodor.aoc2.data.basket.local.LocalBasketItem
import fr.valnodor.aoc2.data.basket.remote.Shipment
import fr.valnodor.aoc2.data.checkout.custommodels.StoreClickAndCollectUnavailableProducts

class ClickAndCollectUtils {

    companion object {
        const val CLICK_AND_COLLECT_ID = "clickcollect"
        /**
         * The value that the shipping method's cDeliveryGroupID must equal for the store id to be
         * returned.
         */
        const val CLICK_AND_COLLECT_SHIPMENT = "clickandcollect"

        @JvmStatic
        fun getClickAndCollectStoreId(shipment: Shipment): String? {
            shipment.storeId?.let {
                // A missing shipping method or group id makes equals false, so null is returned.
                if (shipment.shipping_method?.cDeliveryGroupID.equals(CLICK_AND_COLLECT_SHIPMENT))
                    return shipment.storeId
            }
            return null
        }

        @JvmStatic
        fun getStoreUnavailableProductsDataList(storeAvailableInventory: Map<String, Int>, localBasketItemsList: List<LocalBasketItem>): MutableList<StoreClickAndCollectUnavailableProducts> {
            var mStoreClickAndCollectUnavailableProductsList: MutableList<StoreClickAndCollectUnavailableProducts> = mutableListOf()

            // If either input is empty, an empty list is returned.
            if (CollectionUtils.isNotEmpty(storeAvailableInventory) && CollectionUtils.isNotEmpty(localBasketItemsList)) {
                //check if product in basket is available in selected store
                val localBasketItemsList = localBasketItemsList.filter {
                    // Items priced at exactly 0.0 are never reported.
                    if (it.cPrice != 0.0) {
                        // An item is unavailable when the store has no stock entry or fewer units
                        // than asked: quantity 3 against stock 2 is kept, while 2 against 2 is
                        // dropped.
                        storeAvailableInventory[it.productId] == null || it.quantity > storeAvailableInventory[it.productId]!!
                    } else {
                        false
                    }
                }

                // The display name prefers variantName over name.
                mStoreClickAndCollectUnavailableProductsList = localBasketItemsList.map { item ->
                    StoreClickAndCollectUnavailableProducts(
                            item.productId,
                            item.basketItemId,
                            item.quantity,
                            item.realImageUrl,
                            item.variantName ?: item.name,
                            item
                    )
                }.toMutableList()
            }
            return mStoreClickAndCollectUnavailableProductsList
        }
    }
}
