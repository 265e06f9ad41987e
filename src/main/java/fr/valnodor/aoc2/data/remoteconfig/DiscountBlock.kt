/*
 * Holds one discount offer as Gson reads it. Every field, the percentage too, is a nullable
 * mutable String, so any may be absent and numbers arrive as text.
 */
package fr.valnodor.aoc2.data.remoteconfig

import com.google.gson.annotations.SerializedName

data class DiscountBlock(
    @SerializedName("discountDescription") var discountDescription: String?,
    @SerializedName("discountCode") var discountCode: String?,
    @SerializedName("discountPercentage") var discountPercentage: String?,
    @SerializedName("discountButtonLabel") var discountButtonLabel: String?,
    @SerializedName("discountSecondaryButtonLabel") var discountSecondaryButtonLabel: String?,
    @SerializedName("discountConditions") var discountConditions: String?
)
