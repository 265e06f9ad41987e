/*
 * Holds a home card's display data. Every field is read-only except the lock state and the
 * position, which callers may change after construction. Values are gathered in the nested Builder
 * through chained setters, and build passes the builder to the private constructor, which copies
 * each field once. Two values are converted on the way: the countdown text is parsed into a Date,
 * and the lock text becomes a LockState. Because the fields are copied at construction,
 * reassigning a builder value later does not change a card that is already built.
 */
package fr.valnodor.aoc2.ui.custom.cards

import fr.valnodor.aoc2.data.cards.remote.Card
import fr.valnodor.aoc2.data.cards.remote.CardBackgroundSource
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The app's model of a home card, built from a remote [Card] through [Builder].
 */
class SwipeCard private constructor(b: Builder) {

    /**
     * The constructor only ever sets STATE_REVEALABLE. STATE_REVEALED can only come from a caller
     * assigning the mutable locked field.
     */
    enum class LockState { STATE_REVEALABLE, STATE_REVEALED }

    val id: String? = b.id
    val title: String? = b.title
    val titleColor: String? = b.titleColor
    val titleImageUrl: String? = b.titleImageUrl
    val subTitle: String? = b.subTitle
    val subtitleColor: String? = b.subtitleColor
    val titleDescription: String? = b.titleDescription
    val titleDescriptionColor: String? = b.titleDescriptionColor
    val textDescription: String? = b.textDescription
    val textDescriptionColor: String? = b.textDescriptionColor
    val mainImageUrl: String? = b.mainImageUrl
    val backgroundSource: CardBackgroundSource? = b.backgroundSource
    val isOopsCard: Boolean = b.isOopsCard
    val callToActionUrl: String? = b.callToActionUrl
    val callToActionContent: String? = b.callToActionContent
    val callToActionBackgroundColor: Int? = b.callToActionBackgroundColor
    val callToActionTextColor: Int? = b.callToActionTextColor
    // The server date uses the same pattern as the card's animation dates; an unreadable one is null.
    val revealCountDown: Date? = b.revealCountDown?.let {
        try {
            // A new formatter for each card, fixed to Locale.US so the digits parse the same
            // whatever the device language. It reads the time in the device's default time zone.
            // By default it is lenient, so an out-of-range part such as minute 75 rolls over
            // instead of failing.
            SimpleDateFormat("yyyyMMdd-HH:mm", Locale.US).parse(it)
        } catch (e: ParseException) {
            null
        }
    }
    val localProductMainDetails: LocalProductMainDetails? = b.localProductMainDetails
    /**
     * Stays UNKNOWN when cardType is never called on the builder.
     */
    val cardType: Card.CardType = b.cardType
    // Any non-empty server lock value makes the card revealable; null or empty means not locked.
    var locked: LockState? = if (b.locked.isNullOrEmpty()) null else LockState.STATE_REVEALABLE
    /**
     * Starts at 0 for every card; nothing here assigns it, so the owner has to set it.
     */
    var position: Int = 0

    /**
     * Each setter returns the builder itself, so calls chain. Fields that are never set stay null,
     * false or UNKNOWN. The fields are internal so the outer constructor can read them. build can
     * be called more than once, and each call makes a new card from the current values.
     */
    class Builder {
        internal var id: String? = null
        internal var title: String? = null
        internal var titleColor: String? = null
        internal var titleImageUrl: String? = null
        internal var subTitle: String? = null
        internal var subtitleColor: String? = null
        internal var titleDescription: String? = null
        internal var titleDescriptionColor: String? = null
        internal var textDescription: String? = null
        internal var textDescriptionColor: String? = null
        internal var mainImageUrl: String? = null
        internal var backgroundSource: CardBackgroundSource? = null
        internal var isOopsCard: Boolean = false
        internal var callToActionUrl: String? = null
        internal var callToActionContent: String? = null
        internal var callToActionBackgroundColor: Int? = null
        internal var callToActionTextColor: Int? = null
        /**
         * Kept as raw text here; the card parses it and turns any text it cannot read into null.
         */
        internal var revealCountDown: String? = null
        internal var localProductMainDetails: LocalProductMainDetails? = null
        internal var cardType: Card.CardType = Card.CardType.UNKNOWN
        /**
         * Raw server text; the card checks only whether it is null or empty.
         */
        internal var locked: String? = null

        fun id(v: String?) = apply { id = v }
        fun title(v: String?) = apply { title = v }
        fun titleColor(v: String?) = apply { titleColor = v }
        fun titleImageUrl(v: String?) = apply { titleImageUrl = v }
        fun subTitle(v: String?) = apply { subTitle = v }
        fun subtitleColor(v: String?) = apply { subtitleColor = v }
        fun titleDescription(v: String?) = apply { titleDescription = v }
        fun titleDescriptionColor(v: String?) = apply { titleDescriptionColor = v }
        fun textDescription(v: String?) = apply { textDescription = v }
        fun textDescriptionColor(v: String?) = apply { textDescriptionColor = v }
        fun mainImageUrl(v: String?) = apply { mainImageUrl = v }
        fun backgroundSource(v: CardBackgroundSource?) = apply { backgroundSource = v }
        fun isOopsCard(v: Boolean) = apply { isOopsCard = v }
        fun callToActionUrl(v: String?) = apply { callToActionUrl = v }
        fun callToActionContent(v: String?) = apply { callToActionContent = v }
        fun callToActionBackgroundColor(v: Int?) = apply { callToActionBackgroundColor = v }
        fun callToActionTextColor(v: Int?) = apply { callToActionTextColor = v }
        fun revealCountDown(v: String?) = apply { revealCountDown = v }
        fun localProductMainDetails(v: LocalProductMainDetails?) = apply { localProductMainDetails = v }
        fun cardType(v: Card.CardType) = apply { cardType = v }
        fun locked(v: String?) = apply { locked = v }
        /**
         * The only way to create a card, since the constructor is private.
         */
        fun build() = SwipeCard(this)
    }
}
