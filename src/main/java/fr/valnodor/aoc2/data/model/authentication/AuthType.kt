package fr.valnodor.aoc2.data.model.authentication

import com.google.gson.annotations.SerializedName

/** Body of the customer auth calls: "guest" or "credentials". */
data class AuthType(
    @SerializedName("type") val type: String
)
