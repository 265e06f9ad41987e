/*
 * Gson binds "type" to the enum by constant name, which is why the entries are lower case. An
 * unrecognised type string leaves type null, as does an absent key.
 */
package fr.valnodor.aoc2.data.basket.remote

import com.google.gson.annotations.SerializedName

/**
 * The discount a price adjustment applied: a percentage, a fixed amount, a free or bonus product.
 */
data class Discount(
    @SerializedName("type") val type: Type?,
    @SerializedName("amount") val amount: Double?,
    @SerializedName("percentage") val percentage: Double?
) {
    @Suppress("EnumEntryName")
    enum class Type {
        percentage, amount, free, bonus, bonusChoice
    }
}
