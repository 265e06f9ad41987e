/*
 * Holds the preferred brand block as Gson reads it and answers three display questions from it.
 * Each predicate needs a selected brand first, so with no brand id all three are false whatever
 * the flags say. Gson builds it without a constructor, so a missing flag stays false.
 */
package fr.valnodor.aoc2.data.myOffers.remote

import com.google.gson.annotations.SerializedName

/**
 * The preferred brand promotion of the customer: the chosen brand, if any, the promotion it gives,
 * and whether the brand is in the basket and may be changed.
 */
data class PreferredBrand(
    @SerializedName("preferredBrandId") val preferredBrandId: String?,
    @SerializedName("preferredBrandName") val preferredBrandName: String?,
    @SerializedName("promotionTitle") val promotionTitle: String?,
    @SerializedName("promotionDescription") val promotionDescription: String?,
    @SerializedName("promotionImage") val promotionImage: String?,
    @SerializedName("promotionLegals") val promotionLegals: String?,
    @SerializedName("formattedEndDate") val formattedEndDate: String?,
    @SerializedName("isOnTheBasket") val isOnTheBasket: Boolean,
    @SerializedName("canBeChanged") val canBeChanged: Boolean
) {
    /**
     * A null id and an empty id both mean no brand is chosen.
     */
    val isPreferredBrandSelected: Boolean
        get() = !preferredBrandId.isNullOrEmpty()

    fun prefBrandIsSelectedAndNotOnTheBasket(): Boolean = isPreferredBrandSelected && !isOnTheBasket

    fun prefBrandIsSelectedAndOnTheBasket(): Boolean = isPreferredBrandSelected && isOnTheBasket

    /**
     * A chosen brand with canBeChanged true shows the button; canBeChanged true with no brand does
     * not.
     */
    fun shouldShowChangeBrandButton(): Boolean = isPreferredBrandSelected && canBeChanged
}
