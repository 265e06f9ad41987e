/*
 * Receives rewards results. onRewardsLoaded passes a typed response on unchanged. Any other
 * object, such as the maps Gson builds from untyped JSON, becomes a JSON tree and is read back as
 * CustomerOffersResponse.
 */
package fr.valnodor.aoc2.data.myOffers

import com.google.gson.Gson
import fr.valnodor.aoc2.data.myOffers.remote.CustomerOffersResponse

interface IRewardsCallback {
    fun onRewardsFetchSuccess(customerOffersResponse: CustomerOffersResponse)

    fun onRewardsFetchFailed(throwable: Throwable)

    /** The service answers untyped JSON; it is read as the customer offers response. */
    fun onRewardsLoaded(rewards: Any) = onRewardsFetchSuccess(
        rewards as? CustomerOffersResponse ?: Gson().let { it.fromJson(it.toJsonTree(rewards), CustomerOffersResponse::class.java) }
    )

    fun onRewardsError(e: Throwable) = onRewardsFetchFailed(e)
}
