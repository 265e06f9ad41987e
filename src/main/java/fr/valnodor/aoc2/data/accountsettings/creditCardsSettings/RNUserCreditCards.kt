package fr.valnodor.aoc2.data.accountsettings.creditCardsSettings

import com.google.gson.annotations.SerializedName

/**
 * The customer's saved payment instruments; data is passed to React Native as it came.
 */
data class RNUserCreditCards(
    @SerializedName("count") val count: Int?,
    @SerializedName("data") val data: List<Any>?
)
