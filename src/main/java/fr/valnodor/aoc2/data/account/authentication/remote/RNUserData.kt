/*
 * Registration body that nests the customer data under customer, beside the password.
 */
package fr.valnodor.aoc2.data.account.authentication.remote

import com.google.gson.annotations.SerializedName

class RNUserData(
    @SerializedName("customer")private val customer: RNCustomerData,
    @SerializedName("password")private val password: String)
