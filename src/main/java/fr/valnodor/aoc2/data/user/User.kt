package fr.valnodor.aoc2.data.user

import com.google.gson.annotations.SerializedName

/**
 * The signed-in customer as the commerce API returns it.
 */
data class User(
    @SerializedName("customer_id") val customerId: String?,
    @SerializedName("email") val email: String?,
    @SerializedName("first_name") val firstName: String?,
    @SerializedName("last_name") val lastName: String?,
    @SerializedName("birthday") val birthday: String?,
    @SerializedName("gender") val gender: Int?,
    @SerializedName("c_civility") val civility: String?,
    @SerializedName("phone_mobile") val phoneMobile: String?,
    @SerializedName("c_favStoreId") var favoriteStoreId: String?,
    @SerializedName("c_valnodorCard") val valnodorCard: String?,
    @SerializedName("c_valnodorCardNumber") val valnodorCardNumber: String?,
    @SerializedName("c_encryptedEmail") val encryptedEmail: String?,
    @SerializedName("c_encryptedValnodorCardNumber") val encryptedValnodorCardNumber: String?,
    @SerializedName("c_sfccOrders") val cSfccOrders: Boolean?,
    @SerializedName("c_isSubscribedByEmail") val isSubscribedByEmail: Boolean?,
    @SerializedName("c_isSubscribedByMail") val isSubscribedByMail: Boolean?,
    @SerializedName("c_isSubscribedByTextMessage") val isSubscribedByTextMessage: Boolean?
)
