/*
 * Gson-mapped body pairing a scope string with customer form data; either field may be null.
 */
package fr.valnodor.aoc2.data.account.phonevalidation

import com.google.gson.annotations.SerializedName
import fr.valnodor.aoc2.data.account.authentication.remote.UserFormData

data class RNPhoneValidationData(
    @SerializedName("scope")
    var scope: String?,
    @SerializedName("customer")
    var customer: UserFormData?
) {
}
