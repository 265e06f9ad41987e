/*
 * Holds a flat copy of a shipping address in which every field is nullable. The secondary
 * constructor fills it from an OrderAddress.
 */
package fr.valnodor.aoc2.data.network.checkout.shippingaddresses.local

import fr.valnodor.aoc2.data.basket.remote.OrderAddress

data class RNSelectedAddress(
    var addressId: String? = null,
    var first_name: String? = null,
    var last_name: String? = null,
    var address1: String? = null,
    var address2: String? = null,
    var postal_code: String? = null,
    var country_code: String? = null,
    var city: String? = null,
    var phone: String? = null,
    var district: String? = null
) {
    /**
     * Safe calls mean a null orderAddress gives all-null fields. The id maps to addressId,
     * country_code is unwrapped via value, and cDistrict maps to district.
     */
    constructor(orderAddress: OrderAddress?) : this(
        orderAddress?.id,
        orderAddress?.first_name,
        orderAddress?.last_name,
        orderAddress?.address1,
        orderAddress?.address2,
        orderAddress?.postal_code,
        orderAddress?.country_code?.value,
        orderAddress?.city,
        orderAddress?.phone,
        orderAddress?.cDistrict
    )
}
