package fr.valnodor.aoc2.data.basket.remote

import com.google.gson.annotations.SerializedName

data class PaymentCard(
    @SerializedName("card_type") var card_type: String? = null,
    @SerializedName("number") var number: String? = null,
    @SerializedName("security_code") var securityCode: String? = null,
    @SerializedName("expiration_month") var expiration_month: Int? = null,
    @SerializedName("expiration_year") var expiration_year: Int? = null
)
