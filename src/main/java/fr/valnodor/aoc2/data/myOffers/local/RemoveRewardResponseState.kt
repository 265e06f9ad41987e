/*
 * Result of a reward removal: the updated basket on success, or the cause of the failure.
 */
package fr.valnodor.aoc2.data.myOffers.local

import fr.valnodor.aoc2.data.basket.remote.RemoteBasket

/** Outcome of removing a reward from the basket. */
sealed class RemoveRewardResponseState {
    data class RewardResponse(val remoteBasket: RemoteBasket) : RemoveRewardResponseState()
    data class RewardResponseError(val throwable: Throwable) : RemoveRewardResponseState()
}
