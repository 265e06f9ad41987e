/*
 * Gson-mapped pair holding a card's loyalty info and loyalty card number, both nullable.
 */
package fr.valnodor.aoc2.data.account.authentication.remote

import com.google.gson.annotations.SerializedName

data class RNCardRegister(
    @SerializedName("loyaltyInfo")
    var loyaltyInfo: String?,
    @SerializedName("loyaltyCardNumber")
    var loyaltyCardNumber: String?)
