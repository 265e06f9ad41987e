/*
 * Gson model of a node with an id, a type string and a nullable list of Card children.
 */
package fr.valnodor.aoc2.data.cards.remote

import com.google.gson.annotations.SerializedName

data class RemoteHomeCards (
        @SerializedName("children") var children: List<Card>? = null,
        @SerializedName("id") var id: String?       = null,
        @SerializedName("type") var type: String?     = null
)
