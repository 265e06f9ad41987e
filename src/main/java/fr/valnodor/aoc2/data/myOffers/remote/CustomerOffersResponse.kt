/*
 * Holds the offers answer as Gson fills it from the three JSON keys. offersIds is recomputed from
 * cOffers on every read and is null when cOffers is null. It drops offers without an id, so three
 * offers with one null id give two ids.
 */
package fr.valnodor.aoc2.data.myOffers.remote

import com.google.gson.annotations.SerializedName
import fr.valnodor.aoc2.data.basket.remote.CLoyaltyInfo

/**
 * The customer's offers, loyalty figures and preferred brand; for a guest only the public (ecrm)
 * offers.
 */
data class CustomerOffersResponse(
    @SerializedName("c_offers") val cOffers: List<CustomerOffer>? = null,
    @SerializedName("c_loyaltyInfo") val cLoyaltyInfo: CLoyaltyInfo? = null,
    @SerializedName("c_preferredBrand") val cPreferredBrand: PreferredBrand? = null
) {
    /**
     * Guest form: the given offers only, with loyalty info and preferred brand left null.
     */
    constructor(ecrmOffers: List<CustomerOffer>) : this(ecrmOffers, null, null)

    /** Ids of the offers, stored to tell new offers from seen ones. */
    val offersIds: List<String>?
        get() = cOffers?.mapNotNull { it.id }
}
