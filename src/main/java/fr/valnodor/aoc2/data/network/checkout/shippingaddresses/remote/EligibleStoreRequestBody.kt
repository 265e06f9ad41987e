/*
 * Nested data classes that mirror the JSON body of the store search. An eligibleStore object holds
 * the delivery type, country, timezone and product item ids; a customerContact sits inside it, and
 * an address inside that.
 */
package fr.valnodor.aoc2.data.network.checkout.shippingaddresses.remote

/** Body of the ship-from-store search: where and to whom the products are delivered. */
data class EligibleStoreRequestBody(val eligibleStore: EligibleStore) {
    data class EligibleStore(
        val cDeliveryType: String?,
        val countryCode: String?,
        val timezone: String?,
        val productItemIds: List<String>?,
        val customerContact: CustomerContact
    ) {
        /**
         * Every field may be null except the nested contact and address, which must always be
         * given.
         */
        data class CustomerContact(
            val firstName: String?,
            val lastName: String?,
            val phone: String?,
            val email: String?,
            val address: Address
        ) {
            data class Address(
                val address1: String?,
                val address2: String?,
                val postalCode: String?,
                val city: String?,
                val StateCode: String?,
                val countryCode: String?,
                val district: String?
            )
        }
    }
}
