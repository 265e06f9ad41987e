/*
 * Gson-mapped contact block: lists of emails and addresses plus one mobile, all nullable.
 */
package fr.valnodor.aoc2.data.account.register.withcard.remote

import com.google.gson.annotations.SerializedName

data class ContactInfo(
    @SerializedName("Email")
    var email: List<Email>?,
    @SerializedName("Address")
    var Address: List<Address>?,
    @SerializedName("Mobile")
    var mobile: Mobile?
)
