package fr.valnodor.aoc2.data.suggestionsearch.remote

import com.google.gson.annotations.SerializedName

/** The searches most made on the site, most popular first. */
data class PopularSearchResponse(
    @SerializedName("c_popularSearches") val popularSearches: List<String>?
)
