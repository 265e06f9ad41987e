/*
 * Open holder for delivery wording and status. deliveryAvailabilityStore and showDeliveryMsg stay
 * mutable, and showDeliveryMsg starts false.
 */
package fr.valnodor.aoc2.data.productsdetails.local

import fr.valnodor.aoc2.utils.StringData

open class LocalDeliveryInformation(
    val storeDeliveryTitle: String?,
    val deliveryStatusMessage: StringData?,
    val deliveryColorStatus: DeliveryStatusTextColorEnum?,
    var deliveryAvailabilityStore: String? = null,
) {
    @get:JvmName("showDeliveryMsg")
    var showDeliveryMsg: Boolean = false
}
