/*
 * Gson-mapped address with zip code, city and country, each nullable under capitalized JSON keys.
 */
package fr.valnodor.aoc2.data.account.register.withcard.remote

import com.google.gson.annotations.SerializedName

data class Address(
    @SerializedName("ZipCode")
    var ZipCode: String?,
    @SerializedName("City")
    var City: String?,
    @SerializedName("Country")
    var Country: String?
)
