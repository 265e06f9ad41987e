/*
 * Gson model of one autocomplete suggestion, mapping its JSON keys, including snake_case ones,
 * onto text, matched spans, public id and type, all nullable.
 */
package fr.valnodor.aoc2.data.woosmap.adress

import com.google.gson.annotations.SerializedName

data class Prediction(
    @SerializedName("description")
    var description: String?,
    @SerializedName("matched_substring")
    var matchedSubstring: MatchedSubstring?,
    @SerializedName("public_id")
    var publicId: String?,
    @SerializedName("type")
    var type: String?
)
