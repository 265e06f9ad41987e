/*
 * Gson model of one customer offer, together with the rules the offers screen applies to it.
 * Button text, the last-days banner and welcome gift validity are each worked out from the fields
 * and the arguments given, and nothing is stored. Dates arrive as strings and are parsed through
 * DateUtils only when a rule needs them. getPromoButtonText returns null when promoButtonText is
 * null and no disabling case applies. A members-only offer seen by a non-member gets the disabled
 * text even when its coupon is unused.
 */
package fr.valnodor.aoc2.data.myOffers.remote

import com.google.gson.annotations.SerializedName
import fr.valnodor.aoc2.utils.DateUtils
import java.util.Date

/**
 * An offer or a reward of the customer. Promo offers are added to the basket as a coupon, capsules
 * through their retail promo code, standard offers only link to a page.
 */
data class CustomerOffer(
    @SerializedName("id") val id: String,
    @SerializedName("key") val key: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("mainTitle") val mainTitle: String?,
    @SerializedName("mainDescription") val mainDescription: String?,
    @SerializedName("description2") val description2: String?,
    @SerializedName("image") val image: String?,
    @SerializedName("endDate") val endDate: String?,
    @SerializedName("promoCouponCode") val promoCouponCode: String?,
    @SerializedName("retailPromoCode") val retailPromoCode: String?,
    @SerializedName("promotionLegals") val promotionLegals: String?,
    @SerializedName("redirectionLink") val redirectionLink: String?,
    @SerializedName("standardButtonText") val standardButtonText: String?,
    @SerializedName("promoButtonText") val promoButtonText: String?,
    @SerializedName("isApplied") val isApplied: Boolean,
    @SerializedName("isPromoOffer") val isPromoOffer: Boolean,
    @SerializedName("isCapsule") val isCapsule: Boolean,
    @SerializedName("forUnlimitedOnly") val forUnlimitedOnly: Boolean,
    @SerializedName("welcomeGift") var welcomeGift: Boolean,
    @SerializedName("displayLoyaltyProgramLogo") var displayLoyaltyProgramLogo: Boolean?
) {
    /** A capsule can be applied only with its retail promo code. */
    val isValidCapsule: Boolean
        get() = isCapsule && retailPromoCode != null

    /**
     * The label of the promo button: the disabled wording when the coupon is already in the
     * basket or the offer is for unlimited members only and the customer is not one.
     */
    fun getPromoButtonText(disabledOfferText: String, isUnlimited: Boolean, isCouponAlreadyUsed: Boolean): String? =
        if (isCouponAlreadyUsed || (forUnlimitedOnly && !isUnlimited)) disabledOfferText else promoButtonText

    /** True when the offer ends within the given number of days from now. */
    fun shouldShowLastDaysBanner(offersExpiresInDays: Int?, endDate: String): Boolean {
        // An end date that does not parse hides the banner; the endDate argument is parsed here,
        // not the property.
        val end = DateUtils.convertStringToDate(endDate, DateUtils.usDateTimePatternFormat) ?: return false
        // Read once so that the past-end check and the day count use the same instant.
        val now = Date()
        // The comparison is strict: with 3 days allowed, a count of 2 shows the banner and a count
        // of 3 does not. A null limit or an ended offer never shows it.
        return offersExpiresInDays != null && !end.before(now) &&
                DateUtils.getDifferenceBetweenTwoDatesInDays(now, end) < offersExpiresInDays
    }

    /** A welcome gift can be applied while it has not ended and has its codes. */
    fun isWelcomeGiftValid(): Boolean =
        welcomeGift && promoCouponCode != null && retailPromoCode != null &&
                (endDate == null || !DateUtils.isDateBeforeNow(endDate))
}
