/*
 * Adds customer id and email to AuthResponse's Gson fields; customerId throws if read before Gson
 * sets it.
 */
package fr.valnodor.aoc2.data.model.authentication

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LoginCredentialsResponse : AuthResponse() {
    @SerializedName("customer_id")
    @Expose
    lateinit var customerId: String

    @SerializedName("email")
    @Expose
    var email: String? = null
}
