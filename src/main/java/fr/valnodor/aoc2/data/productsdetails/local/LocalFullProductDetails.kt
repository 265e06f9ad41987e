/*
 * Groups the main, secondary and availability details of a product. Each part is optional and
 * mutable, so callers can fill them in separately.
 */
package fr.valnodor.aoc2.data.productsdetails.local

import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails

class LocalFullProductDetails(
    var localProductMainDetails: LocalProductMainDetails? = null,
    var localProductSecondaryDetails: LocalProductSecondaryDetails? = null,
    var localProductAvailability: LocalProductAvailability? = null
)
