package fr.valnodor.aoc2.data.productsdetails.local

import fr.valnodor.aoc2.utils.StringData

/** What the product details screen says about getting the product in a store. */
class LocalStoreDeliveryInformation(
    storeDeliveryTitle: String?,
    deliveryStatusMessage: StringData?,
    val stockStatus: StockStatus,
    deliveryAvailabilityStore: String?,
    val selectStoreButtonText: String?
) : LocalDeliveryInformation(
    storeDeliveryTitle,
    deliveryStatusMessage,
    DeliveryStatusTextColorEnum.fromStockStatus(stockStatus),
    deliveryAvailabilityStore
)
