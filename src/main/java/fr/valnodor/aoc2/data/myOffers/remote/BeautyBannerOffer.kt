/*
 * Gson model of the banner, with every field defaulting to null.
 */
package fr.valnodor.aoc2.data.myOffers.remote

import com.google.gson.annotations.SerializedName

/** The beauty banner shown above the offers; empty when there is none. */
data class BeautyBannerOffer(
    @SerializedName("c_backgroundImageLarge") val cBackgroundImageLarge: String? = null,
    @SerializedName("c_body") val cBody: String? = null,
    @SerializedName("c_ctaURL") val cCtaURL: String? = null
) {
    /**
     * An image or a body is enough to count as content; a link alone is not.
     */
    val hasContent: Boolean
        get() = cBackgroundImageLarge != null || cBody != null
}
