/*
 * Gson error body of a code and a message, which Fault's second constructor accepts.
 */
package fr.valnodor.aoc2.data.error

import com.google.gson.annotations.SerializedName

data class EligibleStoreHttpError(
    @field:SerializedName("error")
    val error: String?,
    @field:SerializedName("message")
    val message: String?
)
