/*
 * One child node of a card, mapped by Gson. Card looks nodes up by id and reads content, color,
 * source, url or backgroundcolor from them.
 */
package fr.valnodor.aoc2.data.cards.remote

import com.google.gson.annotations.SerializedName

data class CardDescription(
    @SerializedName("color")
    var color: String? = null,
    @SerializedName("content")
    var content: String? = null,
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("source")
    var source: String? = null,
    @SerializedName("backgroundcolor")
    var backgroundColor: String? = null,
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("url")
    var url: String? = null
)
