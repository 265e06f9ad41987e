/*
 * getFromStatus maps API status strings to these entries and gives null for a null or unknown
 * string. LocalProductSecondaryDetails instead compares raw status strings with an entry's status.
 */
package fr.valnodor.aoc2.data.productsdetails.local

/** Availability of a product, with the status string the API uses. */
enum class StockStatus(val status: String) {
    IN_STOCK("IN_STOCK"),
    ON_OTHERS_STOCK("ON_OTHERS_STOCK"),
    OUT_OF_STOCK("OUT_OF_STOCK"),
    SHOULD_DEFINE_STORE("SHOULD_DEFINE_STORE");

    /** Colour of the availability dot shown for this status. */
    val color: DeliveryStatusTextColorEnum
        get() = DeliveryStatusTextColorEnum.fromStockStatus(this)

    companion object {
        @JvmStatic
        fun getFromStatus(status: String?): StockStatus? = values().firstOrNull { it.status == status }
    }
}
