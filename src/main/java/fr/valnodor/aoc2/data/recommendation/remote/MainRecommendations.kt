/*
 * Every level is nullable; RecommendationRepository reads a missing blocks or items list as empty
 * and skips items without an id.
 */
package fr.valnodor.aoc2.data.recommendation.remote

import com.google.gson.annotations.SerializedName

/** Product ids recommended by Target2Sell, by recommendation block. */
data class MainRecommendations(
    @SerializedName("blocks") val blocks: List<Block>?
) {
    data class Block(
        @SerializedName("id") val id: String?,
        @SerializedName("items") val items: List<Item>?
    ) {
        data class Item(@SerializedName("id") val id: String?)
    }
}
