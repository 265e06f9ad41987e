package fr.valnodor.aoc2.data.account.authentication.remote

import com.google.gson.annotations.SerializedName

/**
 * Register and phone-validation form as React Native sends it.
 */
data class UserFormData(
    @SerializedName("birthday") var birthday: String?,
    @SerializedName("civility") var civility: String?,
    @SerializedName("consentLoyaltyEnrollment") var consentLoyaltyEnrollment: Boolean?,
    @SerializedName("consentMinor") var consentMinor: Boolean,
    @SerializedName("email") var email: String,
    @SerializedName("enableProfiling") var enableProfiling: Boolean?,
    @SerializedName("firstName") var firstName: String?,
    @SerializedName("gender") var gender: Int?,
    @SerializedName("isConsentCGEstore") var isConsentCGEstore: Boolean?,
    @SerializedName("isConsentDataTransfer") var isConsentDataTransfer: Boolean?,
    @SerializedName("c_isSubscribedByEmail") var isSubscribedByEmail: Boolean?,
    @SerializedName("c_isSubscribedByMail") var isSubscribedByMail: Boolean?,
    @SerializedName("c_isSubscribedByTextMessage") var isSubscribedByTextMessage: Boolean?,
    @SerializedName("lastName") var lastName: String?,
    @SerializedName("lastName2") var lastName2: String?,
    @SerializedName("optInNewsLetter") var optInNewsLetter: Boolean?,
    @SerializedName("password") var password: String,
    @SerializedName("phone") var phone: String?,
    @SerializedName("phonePrefix") var phonePrefix: String?,
    @SerializedName("dataId") var dataId: String?,
    @SerializedName("verificationCode") var verificationCode: String?
)
