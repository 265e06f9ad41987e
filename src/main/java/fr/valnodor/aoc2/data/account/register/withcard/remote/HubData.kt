/*
 * Gson-mapped hub payload; accountType is declared non-null, while personal and contact info may
 * be null.
 */
package fr.valnodor.aoc2.data.account.register.withcard.remote

import com.google.gson.annotations.SerializedName

data class HubData(
    @SerializedName("AccountType")
    var accountType: String,
    @SerializedName("PersonalInfo")
    var personalInfo: PersonalInfo?,
    @SerializedName("ContactInfo")
    var contactInfo: ContactInfo?
)
