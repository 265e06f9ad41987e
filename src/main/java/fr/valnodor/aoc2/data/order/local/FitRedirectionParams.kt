/*
 * Gson model holding one nullable URL under the key fitRedirectionUrl.
 */
package fr.valnodor.aoc2.data.order.local

import com.google.gson.annotations.SerializedName

data class FitRedirectionParams(
    @SerializedName("fitRedirectionUrl") val fitRedirectionUrl: String?
)
