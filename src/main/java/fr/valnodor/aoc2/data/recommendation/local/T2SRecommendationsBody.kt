package fr.valnodor.aoc2.data.recommendation.local

import com.google.gson.annotations.SerializedName

/**
 * Body of a Target2Sell recommendation request: tracking id, customer and page ids, products
 * viewed or in the basket, and the hashed email.
 */
class T2SRecommendationsBody {
    @SerializedName("cID") var cID: String? = null
    @SerializedName("tID") var tID: String? = null
    @SerializedName("pID") var pID: String? = null
    @SerializedName("iID") var iID: String? = null
    @SerializedName("bp") var bp: String? = null
    @SerializedName("uEM") var uEM: String? = null
}
