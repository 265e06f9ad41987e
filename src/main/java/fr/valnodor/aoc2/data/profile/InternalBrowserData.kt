package fr.valnodor.aoc2.data.profile

import com.google.gson.annotations.SerializedName

/** What the internal browser opens: the page type, its URL and an optional title. */
data class InternalBrowserData(
    @SerializedName("type") var type: String?,
    @SerializedName("url") var url: String?,
    @SerializedName("title") var title: String? = null
)
