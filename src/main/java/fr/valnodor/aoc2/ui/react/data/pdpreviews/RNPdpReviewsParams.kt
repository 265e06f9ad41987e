package fr.valnodor.aoc2.ui.react.data.pdpreviews

import com.google.gson.annotations.SerializedName

/** Params of the React Native "reviews load data" action: page offset, sort order and filters. */
data class RNPdpReviewsParams(
    @SerializedName("offset") val offset: Int,
    @SerializedName("orderBy") val orderBy: String?,
    @SerializedName("filtersArray") val filtersArray: List<String>?
)
