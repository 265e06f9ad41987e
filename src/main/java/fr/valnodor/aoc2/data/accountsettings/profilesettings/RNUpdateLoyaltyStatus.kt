package fr.valnodor.aoc2.data.accountsettings.profilesettings

import com.google.gson.annotations.SerializedName

/**
 * Loyalty activation form from React Native; the user's names and email are set natively.
 */
data class RNUpdateLoyaltyStatus(
    @SerializedName("c_activateLoyaltyCard") var cActivateLoyaltyCard: Boolean? = null,
    @SerializedName("c_isConsentCGLoyalty") var cIsConsentCGLoyalty: Boolean? = null,
    @SerializedName("c_isConsentLoyaltyEnrollment") var cIsConsentLoyaltyEnrollment: Boolean? = null,
    @SerializedName("c_isConsentMinor") var cIsConsentMinor: Boolean? = null,
    @SerializedName("c_isSubscribedByMail") var cIsSubscribedByMail: Boolean? = null,
    @SerializedName("c_isSubscribedByTextMessage") var cIsSubscribedByTextMessage: Boolean? = null,
    @SerializedName("c_phonePrefix") var cPhonePrefix: String? = null,
    @SerializedName("phone_mobile") var phoneMobile: String? = null,
    @SerializedName("birthday") var birthday: String? = null,
    @SerializedName("first_name") var firstName: String? = null,
    @SerializedName("last_name") var lastName: String? = null,
    @SerializedName("email") var email: String? = null
)
