/*
 * Mutable copy of the loyalty gauge figures, kept under c-prefixed names. All nine fields start as
 * null. The secondary constructor copies every one of them from a CLoyaltyInfo, while callers that
 * use the empty constructor set only the fields they have.
 */
package fr.valnodor.aoc2.data.basket.local

import fr.valnodor.aoc2.data.basket.remote.CLoyaltyInfo

/**
 * Loyalty gauge figures; built from the basket's or the offers' loyalty info, or empty with only
 * the points the basket may earn.
 */
class LocalLoyaltyInfo() {
    var cCloseToStar: Boolean? = null
    var cIsFID: Boolean? = null
    var cLoyaltyPointToGain: Double? = null
    var cLoyaltyPointsReduction: Int? = null
    var cNextLevelRemainingPoints: Double? = null
    var cProgressIcon: String? = null
    var cRemainingLoyaltyPoints: Double? = null
    var cRewardUnlock: Double? = null
    var cTextColor: String? = null

    /**
     * Runs the empty constructor first and then copies field for field, so any value the API left
     * null stays null here.
     */
    constructor(cLoyaltyInfo: CLoyaltyInfo) : this() {
        cCloseToStar = cLoyaltyInfo.closeToStar
        cIsFID = cLoyaltyInfo.isFID
        cLoyaltyPointToGain = cLoyaltyInfo.loyaltyPointToGain
        cLoyaltyPointsReduction = cLoyaltyInfo.loyaltyPointsReduction
        cNextLevelRemainingPoints = cLoyaltyInfo.nextLevelRemainingPoints
        cProgressIcon = cLoyaltyInfo.progressIcon
        cRemainingLoyaltyPoints = cLoyaltyInfo.remainingLoyaltyPoints
        cRewardUnlock = cLoyaltyInfo.rewardUnlock
        cTextColor = cLoyaltyInfo.textColor
    }
}
