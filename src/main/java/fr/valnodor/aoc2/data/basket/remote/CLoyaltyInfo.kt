package fr.valnodor.aoc2.data.basket.remote

import com.google.gson.annotations.SerializedName

/**
 * Loyalty figures the commerce API attaches to a basket or to the customer's offers.
 */
data class CLoyaltyInfo(
    @SerializedName("closeToStar") val closeToStar: Boolean?,
    @SerializedName("isFID") val isFID: Boolean?,
    @SerializedName("loyaltyPointToGain") val loyaltyPointToGain: Double?,
    @SerializedName("loyaltyPointsReduction") val loyaltyPointsReduction: Int?,
    @SerializedName("nextLevelRemainingPoints") val nextLevelRemainingPoints: Double?,
    @SerializedName("progressIcon") val progressIcon: String?,
    @SerializedName("remainingLoyaltyPoints") val remainingLoyaltyPoints: Double?,
    @SerializedName("rewardUnlock") val rewardUnlock: Double?,
    @SerializedName("textColor") val textColor: String?
)
