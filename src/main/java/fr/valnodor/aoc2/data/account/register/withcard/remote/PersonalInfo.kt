/*
 * Gson-mapped identity block with gender as text, civility as a nullable integer, and first and
 * last names.
 */
package fr.valnodor.aoc2.data.account.register.withcard.remote

import com.google.gson.annotations.SerializedName

data class PersonalInfo(
    @SerializedName("Gender")
    var gender: String?,
    @SerializedName("Civility")
    var civility: Int?,
    @SerializedName("FirstName")
    var firstName: String?,
    @SerializedName("LastName")
    var lastName: String?
)
