/*
 * Immutable home-delivery view data. The notify-me button flag is false unless the caller sets it.
 */
package fr.valnodor.aoc2.data.productsdetails.local

import fr.valnodor.aoc2.utils.StringData

class LocalHomeDeliveryInformation(
    val title: String?,
    val deliveryStatusMessage: StringData?,
    val deliveryAvailability: String?,
    val stockStatus: StockStatus?,
    val shouldShowNotifyMeButton: Boolean = false,
)
