/*
 * Holds a customer's profile and consent flags for registration, with each Kotlin property mapped
 * to its JSON key through Gson.
 */
package fr.valnodor.aoc2.data.account.authentication.remote

import com.google.gson.annotations.SerializedName

/**
 * Only email and isConsentMinor are non-nullable, and every other field may be null. Gson with
 * default settings leaves null fields out of the JSON it writes, so an unset consent is omitted
 * rather than sent as false.
 */
class RNCustomerData(
    @SerializedName("birthday")var birthday: String?,
    @SerializedName("c_isConsentMinor")var isConsentMinor: Boolean,
    @SerializedName("c_isSubscribedByEmail")var isSubscribedByEmail: Boolean?,
    @SerializedName("c_isConsentLoyaltyEnrollment")var consentLoyaltyEnrollment: Boolean?,
    @SerializedName("c_isSubscribedByMail")var isSubscribedByMail: Boolean?,
    @SerializedName("c_enableProfiling")var enableProfiling: Boolean?,
    @SerializedName("c_isSubscribedByTextMessage")var isSubscribedByTextMessage: Boolean?,
    @SerializedName("c_phonePrefix")var phonePrefix: String?,
    @SerializedName("email")var email: String,
    @SerializedName("first_name")var firstName: String?,
    @SerializedName("gender")var gender: Int?,
    @SerializedName("c_civility")var civility: String?,
    @SerializedName("last_name")var lastName: String?,
    @SerializedName("c_lastName2")var lastName2: String?,
    @SerializedName("login")var login: String?,
    @SerializedName("phone_mobile")var phoneMobile: String?,
    @SerializedName("optInNewsLetter")var isOptInNewsLetter: Boolean?,
    @SerializedName("c_isConsentCGEstore")var isConsentCGEstore: Boolean?,
    @SerializedName("c_isConsentDataTransfer")var isConsentDataTransfer: Boolean?)
