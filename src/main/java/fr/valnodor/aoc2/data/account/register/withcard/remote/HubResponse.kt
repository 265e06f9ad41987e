/*
 * Gson-mapped hub reply pairing its Data payload with the Return status.
 */
package fr.valnodor.aoc2.data.account.register.withcard.remote

import com.google.gson.annotations.SerializedName

data class HubResponse(
    @SerializedName("Data")
    var data: HubData?,
    @SerializedName("Return")
    var result: HubReturn?
)
