/*
 * Request body for updating a user's loyalty status, serialized by Gson under the wire names given
 * in the annotations. The secondary constructor fills it from an RNUpdateLoyaltyStatus, so callers
 * can build the body straight from that model.
 */
package fr.valnodor.aoc2.data.accountsettings.profilesettings

import com.google.gson.annotations.SerializedName

/**
 * The six consent and subscription flags default to null, while the five contact fields have no
 * default and must be passed, though each may be null. A default Gson instance leaves null values
 * out of the JSON.
 */
data class RNUpdateLoyaltyStatusBody(
    @SerializedName("c_activateLoyaltyCard") var cActivateLoyaltyCard: Boolean? = null,
    @SerializedName("c_isConsentCGLoyalty") var cIsConsentCGLoyalty: Boolean? = null,
    @SerializedName("c_isConsentLoyaltyEnrollment") var cIsConsentLoyaltyEnrollment: Boolean? = null,
    @SerializedName("c_isConsentMinor") var cIsConsentMinor: Boolean? = null,
    @SerializedName("c_isSubscribedByMail") var cIsSubscribedByMail: Boolean? = null,
    @SerializedName("c_isSubscribedByTextMessage") var cIsSubscribedByTextMessage: Boolean? = null,
    @SerializedName("c_phonePrefix") var phonePrefix: String?,
    @SerializedName("phone_mobile") var phoneMobile: String?,
    @SerializedName("birthday") var birthday: String?,
    @SerializedName("c_firstName") var firstName: String?,
    @SerializedName("c_lastName") var lastName: String?
) {
    /**
     * Copies each value across unchanged; the source's cPhonePrefix lands in phonePrefix, which is
     * still sent under the name "c_phonePrefix".
     */
    constructor(rnUpdateLoyaltyStatus: RNUpdateLoyaltyStatus) : this(
        cActivateLoyaltyCard = rnUpdateLoyaltyStatus.cActivateLoyaltyCard,
        cIsConsentCGLoyalty = rnUpdateLoyaltyStatus.cIsConsentCGLoyalty,
        cIsConsentLoyaltyEnrollment = rnUpdateLoyaltyStatus.cIsConsentLoyaltyEnrollment,
        cIsConsentMinor = rnUpdateLoyaltyStatus.cIsConsentMinor,
        cIsSubscribedByMail = rnUpdateLoyaltyStatus.cIsSubscribedByMail,
        cIsSubscribedByTextMessage = rnUpdateLoyaltyStatus.cIsSubscribedByTextMessage,
        phonePrefix = rnUpdateLoyaltyStatus.cPhonePrefix,
        phoneMobile = rnUpdateLoyaltyStatus.phoneMobile,
        birthday = rnUpdateLoyaltyStatus.birthday,
        firstName = rnUpdateLoyaltyStatus.firstName,
        lastName = rnUpdateLoyaltyStatus.lastName
    )
}
