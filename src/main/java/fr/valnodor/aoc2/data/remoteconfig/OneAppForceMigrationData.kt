/*
 * Describes a forced migration prompt as Gson reads it: whether it is on, its MigrationType, a
 * promo-code flag, texts, a DiscountBlock and two button labels.
 */
package fr.valnodor.aoc2.data.remoteconfig

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so any of them may be null when the JSON leaves its key out.
 */
data class OneAppForceMigrationData(
    @SerializedName("enabled")
    var enabled: Boolean?,
    @SerializedName("type")
    var type: MigrationType?,
    @SerializedName("hasPromoCode")
    var hasPromoCode: Boolean?,
    @SerializedName("title")
    var title: String?,
    @SerializedName("description")
    var description: String?,
    @SerializedName("discountBlock")
    var discountBlock: DiscountBlock?,
    @SerializedName("downloadButtonLabel")
    var downloadButtonLabel: String?,
    @SerializedName("secondaryButtonLabel")
    var secondaryButtonLabel: String?,
)
