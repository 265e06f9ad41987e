/*
 * Gson error body with status arguments, a type and a message; @field places each name on the
 * backing field that Gson reads.
 */
package fr.valnodor.aoc2.data.error

import com.google.gson.annotations.SerializedName

data class Fault(
    @field:SerializedName("arguments")
    val arguments: Arguments?,
    @field:SerializedName("type")
    val type: String?,
    @field:SerializedName("message")
    val httpMessage: String?
) {
    /** The eligible-store error shape: its code and message become the fault arguments. */
    constructor(eligibleStoreHttpError: EligibleStoreHttpError?) : this(
        eligibleStoreHttpError?.let { Arguments(it.error, it.message) },
        eligibleStoreHttpError?.error,
        eligibleStoreHttpError?.message
    )

    /**
     * From an eligible-store error with error "E" and message "M", the fault gets arguments ("E",
     * "M"), type "E" and message "M"; a null error gives all nulls.
     */
    data class Arguments(
        @field:SerializedName("statusCode")
        val statusCode: String?,
        @field:SerializedName("statusMessage")
        val statusMessage: String?
    )
}
