/*
 * Gson model for a guest authentication reply that adds customer id and preferred locale to
 * AuthResponse's shared fields, with a toString printing all five values.
 */
package fr.valnodor.aoc2.data.model.authentication

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AuthGuestResponse : AuthResponse() {
    @SerializedName("customer_id")
    @Expose
    lateinit var customerId: String

    @SerializedName("preferred_locale")
    @Expose
    lateinit var preferredLocale: String


    /**
     * Reading any lateinit field Gson left unset throws here, so toString needs all five fields
     * populated.
     */
    override fun toString(): String =
        "\n\n Body : \n_v : $v \n_type : $type \nauth_type : $authType \ncustomer_id : $customerId \nprefrerred_locale : $preferredLocale"
}
