/*
 * Holds one server card deserialized by Gson. Its displayable parts sit in a flat list of child
 * nodes keyed by string id. Private getters look nodes up by id, and toSwipeCard feeds their text,
 * colors and escaped image sources, together with the card's own fields, into a SwipeCard builder.
 * Public predicates classify the card from template, countdown, locked and the sku node, and
 * shouldShowCountDown compares the current time with the start and stop strings.
 */
package fr.valnodor.aoc2.data.cards.remote

import com.google.gson.annotations.SerializedName
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails
import fr.valnodor.aoc2.ui.custom.cards.SwipeCard
import fr.valnodor.aoc2.utils.StringUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * This is the remote object representing a card structure as stored on the server.
 * The fields here follow the server data structure, and as such this object is supposed to be used only as an intermediate conversion to internal app data model after.
 */
open class Card(
    @SerializedName("animation")
    var animation: String? = null,
    @SerializedName("children")
    var children: List<CardDescription> = emptyList(),
    @SerializedName("countdown")
    var countdown: String? = null,
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("locked")
    var locked: String? = null,
    @SerializedName("revealCountdown")
    var revealCountdown: String? = null,
    @SerializedName("startAnimation")
    var startAnimation: String? = null,
    @SerializedName("stopAnimation")
    var stopAnimation: String? = null,
    @SerializedName("tags")
    var tags: String? = null,
    @SerializedName("template")
    var template: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("type")
    var type: String? = null,
    var callToActionBackground: Int? = null,
    var callToActionTextColor: Int? = null,
    var cardType: CardType = CardType.UNKNOWN,
    var isOopsCard: Boolean = false
) {


    enum class CardType {
        UNKNOWN,
        TEMPLATE_A,
        TEMPLATE_B,
        TEMPLATE_C,
        TEMPLATE_A_COUNT_DOWN,
        TEMPLATE_B_COUNT_DOWN,
        TEMPLATE_ANY_LOCKED,
        TEMPLATE_A_LOCKED,
        TEMPLATE_B_LOCKED,
    }

    /**
     * Template strings are matched exactly and case-sensitively against template, so "Template A"
     * matches none of them.
     */
    companion object {
        private const val TEMPLATE_A = "template a"
        private const val TEMPLATE_B = "template b"
        private const val TEMPLATE_LOCKED = "template locked"
    }

    /**
     * Product details attached to this card, if any; kept in memory only.
     */
    var productDetails: LocalProductMainDetails? = null

    /**
     * Scans the children in order and returns the first whose id equals requestedId, so the
     * earlier node wins when ids repeat. It returns null when children is empty or no id matches,
     * and every getter below then yields null.
     */
    private fun getNodeValue(requestedId: String): CardDescription? {
        children.forEachIndexed { _, response ->
            if (requestedId == response.id) {
                return response
            }
        }
        return null
    }

    /**
     * Only spaces are escaped, so "main image.png" becomes "main%20image.png" and every other
     * character passes through unchanged.
     */
    private fun getCardMainImageSource(): String? {
        return getNodeValue("asset")?.source?.replace(" ", "%20")
    }

    /**
     * Always returns a CardBackgroundSource; with no background node, both its url and its color
     * are null.
     */
    private fun getCardBackgroundSourceAndColor(): CardBackgroundSource {
        val node = getNodeValue("background")
        var url: String? = null
        node?.source?.let { url = it.replace(" ", "%20") }
        val backgroundColor = node?.backgroundColor
        return CardBackgroundSource(url, backgroundColor)
    }

    private fun getCardTitleContent(): String? {
        return getNodeValue("titre")?.content
    }

    private fun getCardTitleColor(): String? {
        return getNodeValue("titre")?.color
    }

    private fun getCardTitleImageSource(): String? {
        return getNodeValue("titre-asset")?.source?.replace(
            " ",
            "%20"
        )
    }

    private fun getCardSubtitleContent(): String? {
        return getNodeValue("sous-titre")?.content
    }

    private fun getCardSubtitleColor(): String? {
        return getNodeValue("sous-titre")?.color
    }

    private fun getCardTitleDescriptionContent(): String? {
        return getNodeValue("titre-description")?.content
    }

    private fun getCardTitleDescriptionColor(): String? {
        return getNodeValue("titre-description")?.color
    }

    private fun getCardDescriptionContent(): String? {
        return getNodeValue("texte-desciption")?.content
    }

    private fun getCardDescriptionColor(): String? {
        return getNodeValue("texte-desciption")?.color
    }

    private fun getCardCallToActionUrl(): String? {
        return getNodeValue("call-to-action")?.url
    }

    private fun getCardCallToActionContent(): String? {
        return getNodeValue("call-to-action")?.content
    }

    /**
     * Returns the sku_pid content untrimmed; the B predicates trim it before checking its length.
     */
    fun getSkuId(): String? {
        return getNodeValue("sku_pid")?.content
    }

    /**
     * Needs locked to be exactly the empty string, so a null locked gives false. A null countdown
     * counts as not "true".
     */
    fun isRegularA(): Boolean {
        return template == TEMPLATE_A && countdown != "true" && locked == ""
    }

    /**
     * Adds a non-blank SKU to the A rules: a sku_pid of "   " trims to length 0 and fails, and a
     * missing node becomes 0 through the elvis.
     */
    fun isRegularB(): Boolean {
        return template == TEMPLATE_B && countdown != "true" && locked == "" && (getSkuId()?.trim()?.length
            ?: 0) > 0
    }

    /**
     * A null or empty template counts as template A here, unlike in isRegularA.
     */
    fun isCountDownA(): Boolean {
        return countdown != null && countdown == "true" && (template == null || template == "" || template == TEMPLATE_A)
    }

    fun isCountDownB(): Boolean {
        return countdown != null && countdown == "true" && template == TEMPLATE_B && (getSkuId()?.trim()?.length
            ?: 0) > 0
    }

    /**
     * Any non-empty locked value counts. isLockedAny ignores locked and checks only template.
     */
    fun isLockedA(): Boolean {
        return locked != null && locked != "" && template == TEMPLATE_A
    }

    fun isLockedB(): Boolean {
        return locked != null && locked != "" && template == TEMPLATE_B
    }

    fun isLockedAny(): Boolean {
        return template?.let { it == TEMPLATE_LOCKED } ?: false
    }

    /**
     * A ParseException reaches the caller when startAnimation or stopAnimation does not match the
     * yyyyMMdd-HH:mm pattern.
     */
    @Throws(ParseException::class)
    fun shouldShowCountDown(): Boolean {
        // revealCountdown must be filled, but it is never parsed here; toSwipeCard only forwards
        // it.
        val isDefined = StringUtils.isFilled(startAnimation)
                && StringUtils.isFilled(revealCountdown)
                && StringUtils.isFilled(stopAnimation)

        if (isDefined) {
            // The formatter reads times in the device's default time zone.
            val simpleDateFormat = SimpleDateFormat("yyyyMMdd-HH:mm", Locale.US)
            val date = Date()
            // after and before are strict, so the countdown shows only strictly between the start
            // and stop minutes.
            val afterStart = date.after(simpleDateFormat.parse(startAnimation!!))
            return afterStart && date.before(simpleDateFormat.parse(stopAnimation!!))
        }

        return false
    }

    fun shouldShowLocked(): Boolean {
        return true

    }

    /**
     * Each field is looked up anew from children, so a missing node reaches the builder as null.
     * productDetails, cardType and the call-to-action colors are passed as currently set.
     */
    fun toSwipeCard(): SwipeCard {
        return SwipeCard.Builder()
            .id(id)
            .title(getCardTitleContent())
            .titleColor(getCardTitleColor())
            .titleImageUrl(getCardTitleImageSource())
            .subTitle(getCardSubtitleContent())
            .subtitleColor(getCardSubtitleColor())
            .titleDescription(getCardTitleDescriptionContent())
            .titleDescriptionColor(getCardTitleDescriptionColor())
            .textDescription(getCardDescriptionContent())
            .textDescriptionColor(getCardDescriptionColor())
            .mainImageUrl(getCardMainImageSource())
            .backgroundSource(getCardBackgroundSourceAndColor())
            .isOopsCard(isOopsCard)
            .callToActionUrl(getCardCallToActionUrl())
            .callToActionContent(getCardCallToActionContent())
            .callToActionBackgroundColor(callToActionBackground)
            .callToActionTextColor(callToActionTextColor)
            .revealCountDown(revealCountdown)
            .localProductMainDetails(productDetails)
            .cardType(cardType)
            .locked(locked)
            .build()
    }
}
