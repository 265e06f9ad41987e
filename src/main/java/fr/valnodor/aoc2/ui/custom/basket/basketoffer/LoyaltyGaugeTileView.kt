/*
 * Fills a loyalty gauge tile from loyalty data. The tile is either a points progress gauge with
 * texts or a subscription-style block, plus a bottom area holding an offers selector or an
 * enrollment tile. Each constructor calls init, which inflates the layout and caches the child
 * views in lateinit fields, so the build methods only work after construction.
 * buildBasketGaugeView reads a BasketLoyaltyState and runs the earned-points text, progress bar,
 * next-level text and bottom area steps in that order. buildMyOffersGaugeView takes
 * LocalLoyaltyInfo directly and always uses the CZ/PL gauge layout. Offer counts and the unlimited
 * flag come from shared preferences, and text highlighting goes through buildSpannableText and the
 * name-to-color map in getColor.
 */
package fr.valnodor.aoc2.ui.custom.basket.basketoffer

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.basket.local.LocalLoyaltyInfo
import fr.valnodor.aoc2.databinding.LoyaltyGaugeTileViewBinding
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.ui.basket.main.filled.BasketLoyaltyState
import fr.valnodor.aoc2.ui.basket.main.filled.GaugeType
import fr.valnodor.aoc2.utils.isWhole
import fr.valnodor.aoc2.utils.StringData
import fr.valnodor.aoc2.utils.StringUtils

import kotlin.math.roundToInt

import org.koin.java.KoinJavaComponent

/**
 * A build call only changes the views it touches, and the tile never resets them first. After
 * several calls, the visible state depends on every earlier call and on their order.
 */
class LoyaltyGaugeTileView : LinearLayout {

    /**
     * Set in init and used to resolve strings and the theme for colors. It shadows View.context
     * inside this class.
     */
    private lateinit var context: Context
    private lateinit var loyaltyGaugeTileViewBinding: LoyaltyGaugeTileViewBinding
    /**
     * Resolved eagerly through Koin when the view is constructed, so Aoc2SharedPreferences must be
     * registered in Koin before this view is inflated.
     */
    private val aoc2SharedPreferences : Aoc2SharedPreferences =
        KoinJavaComponent.inject<Aoc2SharedPreferences>(Aoc2SharedPreferences::class.java).value

    private lateinit var ivGaugeLogoUnlimited: ImageView
    private lateinit var tvFidBasketLoyaltyInfoPointEarn: TextView

    private lateinit var clSubscriptionGauge: ConstraintLayout
    private lateinit var tvNoFidWinPointsPrimary: TextView
    private lateinit var ivLoyaltyIcon: ImageView
    private lateinit var pbLoyaltyPoint: ProgressBar

    private lateinit var tvFidBasketLoyaltyInfoNextLevel: TextView
    private lateinit var tvNoFidBasketLoyaltyInfoNextLevel: TextView

    private lateinit var tvGiftBadge : TextView
    private lateinit var tvLoyaltyEarnedPoints: TextView
    private lateinit var tvLoyaltyReductionPoints: TextView
    private lateinit var llPointsTexts: LinearLayout
    private lateinit var clPointsProgress: ConstraintLayout
    private lateinit var tvDEGiftBadge: TextView
    private lateinit var clSelectMyOffers: ConstraintLayout
    private lateinit var ivGreenCircle: ImageView

    /**
     * Public so callers can reach the enrollment tile. setupBottomView sets its visibility, text,
     * conditions and tag.
     */
    lateinit var basketOfferEnrollment: BasketEnrollmentAndPromotionTileView

    /**
     * Two-argument constructor used when the view is inflated from XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * Inflates with attachToParent set to true, so the bound layout becomes this LinearLayout's
     * children. The views are then cached from the binding and its included sub-layouts
     * (unlimitedGauge, subscriptionGauge, myOffersCounterView). Reading any of these fields before
     * this runs would throw, because they are lateinit.
     */
    private fun init(context: Context) {
        this.context = context
        loyaltyGaugeTileViewBinding = LoyaltyGaugeTileViewBinding.inflate(LayoutInflater.from(context), this, true)
        ivGaugeLogoUnlimited = loyaltyGaugeTileViewBinding.ivLogoUnlimited
        tvFidBasketLoyaltyInfoPointEarn = loyaltyGaugeTileViewBinding.unlimitedGauge.tvBasketLoyaltyInfoPointEarn
        clSubscriptionGauge = loyaltyGaugeTileViewBinding.subscriptionGauge.clSubscriptionGauge
        tvNoFidWinPointsPrimary = loyaltyGaugeTileViewBinding.subscriptionGauge.tvWinPointsPrimary
        ivLoyaltyIcon = loyaltyGaugeTileViewBinding.unlimitedGauge.ivLoyaltyIcon
        pbLoyaltyPoint = loyaltyGaugeTileViewBinding.unlimitedGauge.pgLoyaltyPoint
        tvFidBasketLoyaltyInfoNextLevel = loyaltyGaugeTileViewBinding.unlimitedGauge.tvBasketLoyaltyInfoNextLevel
        tvNoFidBasketLoyaltyInfoNextLevel = loyaltyGaugeTileViewBinding.subscriptionGauge.tvBasketLoyaltyInfoNextLevel
        tvLoyaltyEarnedPoints = loyaltyGaugeTileViewBinding.unlimitedGauge.tvLoyaltyEarnedPoints
        tvLoyaltyReductionPoints = loyaltyGaugeTileViewBinding.unlimitedGauge.tvLoyaltyReductionPoints
        llPointsTexts = loyaltyGaugeTileViewBinding.unlimitedGauge.llPointTexts
        clPointsProgress = loyaltyGaugeTileViewBinding.unlimitedGauge.clPointsProgress
        tvGiftBadge = loyaltyGaugeTileViewBinding.myOffersCounterView.tvGiftBadge
        tvDEGiftBadge = loyaltyGaugeTileViewBinding.myOffersCounterView.tvDeGiftBadge
        clSelectMyOffers = loyaltyGaugeTileViewBinding.myOffersCounterView.clSelectMyOffers
        basketOfferEnrollment = loyaltyGaugeTileViewBinding.enrollmentView
        ivGreenCircle = loyaltyGaugeTileViewBinding.myOffersCounterView.ivGreenCircle
    }

    /**
     * Always shows the unlimited gauge and hides the subscription block, the earned-points line,
     * the offers selector and the enrollment tile.
     */
    fun buildMyOffersGaugeView(localLoyaltyInfo: LocalLoyaltyInfo){
        loyaltyGaugeTileViewBinding.subscriptionGauge.clSubscriptionGauge.visibility = GONE
        loyaltyGaugeTileViewBinding.unlimitedGauge.llUnlimitedGauge.visibility = VISIBLE
        tvFidBasketLoyaltyInfoPointEarn.visibility = GONE
        // The maximum is cLoyaltyPointsReduction, and the current value is that maximum minus the
        // remaining points truncated to Int. For example, reduction 500 and remaining 120.7 give
        // 500 - 120 = 380. A null remaining value counts as 0, so only a null reduction leaves an
        // entry null.
        val requiredValues = arrayOf<Int?>(
            localLoyaltyInfo.cLoyaltyPointsReduction,
            localLoyaltyInfo.cLoyaltyPointsReduction?.minus((localLoyaltyInfo.cRemainingLoyaltyPoints ?: 0.0).toInt())
        )
        // Both entries must be non-null, so filterNotNull keeps them at indexes 0 and 1.
        if (requiredValues.all { it != null }) {
            val values = requiredValues.filterNotNull()
            setupProgressView(
                GaugeType.UNLIMITED_CZ_PL_GAUGE, values[0],
                values[1], localLoyaltyInfo.cTextColor ?: ""
            )
        } else {
            // Without a reduction value there is no range for the bar, so the whole progress block
            // is hidden.
            clPointsProgress.visibility = GONE
        }
        // Passing false makes the next-level text use cRemainingLoyaltyPoints truncated, together
        // with the default secondary string.
        setupTextNextLevelPoints(GaugeType.UNLIMITED_CZ_PL_GAUGE, false, localLoyaltyInfo)
        clSelectMyOffers.visibility = GONE
        basketOfferEnrollment.visibility = GONE
    }

    /**
     * The step order matters. setupTextPointsPotentiallyGained switches between the subscription
     * and unlimited containers before the progress and texts are filled into them.
     */
    fun buildBasketGaugeView(basketLoyaltyState: BasketLoyaltyState) {

        // The logo is only ever hidden here. If the flag is true, the logo keeps whatever
        // visibility it already has.
        if (!aoc2SharedPreferences.isUnlimited) {
            ivGaugeLogoUnlimited.visibility = GONE
        }
        setupTextPointsPotentiallyGained(basketLoyaltyState)
        // CZ/PL uses max = reduction and progress = reduction - round(next-level remaining), with
        // a null remaining value counted as 0. Other types use max = round(to gain) +
        // round(next-level remaining) and progress = round(to gain). For example, to gain 30.4 and
        // remaining 70.6 give max 30 + 71 = 101 and progress 30.
        val requiredValues = arrayOf<Int?>(
            if (basketLoyaltyState.gaugeType == GaugeType.UNLIMITED_CZ_PL_GAUGE)
                basketLoyaltyState.localLoyaltyInfo?.cLoyaltyPointsReduction
            else basketLoyaltyState.localLoyaltyInfo?.cLoyaltyPointToGain?.let {
                // The maximum is null when either value is null, and that hides the progress block
                // below.
                basketLoyaltyState.localLoyaltyInfo?.cNextLevelRemainingPoints?.let { nextLevelPoint ->
                    it.roundToInt() + nextLevelPoint.roundToInt()
                }
            },
            if (basketLoyaltyState.gaugeType == GaugeType.UNLIMITED_CZ_PL_GAUGE)
                (basketLoyaltyState.localLoyaltyInfo?.cLoyaltyPointsReduction)?.minus(
                    basketLoyaltyState.localLoyaltyInfo?.cNextLevelRemainingPoints?.roundToInt() ?: 0
                ) else basketLoyaltyState.localLoyaltyInfo?.cLoyaltyPointToGain?.roundToInt()
        )
        if (requiredValues.all { it != null }) {
            val values = requiredValues.filterNotNull()
            // cProgressIcon is passed through so that the CZ/PL gauge can pick its gold icon.
            setupProgressView(
                basketLoyaltyState.gaugeType, values[0],
                values[1], basketLoyaltyState.localLoyaltyInfo?.cTextColor ?: "", basketLoyaltyState.localLoyaltyInfo?.cProgressIcon
            )
        } else {
            clPointsProgress.visibility = GONE
        }
        // With no loyalty info there is nothing to count, so the next-level line is hidden.
        basketLoyaltyState.localLoyaltyInfo?.let {
            setupTextNextLevelPoints(
                basketLoyaltyState.gaugeType, true, it
            )
        } ?: run {
            tvFidBasketLoyaltyInfoNextLevel.visibility = GONE
        }
        setupBottomView(basketLoyaltyState)
    }

    /**
     * Chooses per gauge type between the offers selector (clSelectMyOffers) and the enrollment
     * tile, then fills in the chosen one.
     */
    private fun setupBottomView(basketLoyaltyState: BasketLoyaltyState) {
        when (basketLoyaltyState.gaugeType) {
            GaugeType.UNLIMITED_CZ_PL_GAUGE -> {
                clSelectMyOffers.visibility = VISIBLE
                basketOfferEnrollment.visibility = GONE
                tvDEGiftBadge.visibility = GONE
                // The CZ/PL badge and green circle only appear when at least one offer is applied.
                // The text is the offers_enabled_message resource with {{count}} replaced by
                // appliedOffersCount.
                if (aoc2SharedPreferences.appliedOffersCount > 0) {
                    ivGreenCircle.visibility = VISIBLE
                    tvGiftBadge.visibility = VISIBLE
                    val stringData = StringData(
                        R.string.offers_enabled_message,
                        hashMapOf("{{count}}" to aoc2SharedPreferences.appliedOffersCount.toString()),
                        aoc2SharedPreferences.appliedOffersCount
                    )
                    tvGiftBadge.text = stringData.toString(context)
                } else {
                    ivGreenCircle.visibility = GONE
                    tvGiftBadge.visibility = GONE
                }
            }
            // DE uses its own badge, showing the raw offersCount number, and hides the CZ/PL badge
            // and circle.
            GaugeType.UNLIMITED_DE_GAUGE -> {
                clSelectMyOffers.visibility = VISIBLE
                basketOfferEnrollment.visibility = GONE
                ivGreenCircle.visibility = GONE
                tvGiftBadge.visibility = GONE
                if (aoc2SharedPreferences.offersCount > 0) {
                    tvDEGiftBadge.visibility = VISIBLE
                    tvDEGiftBadge.text = aoc2SharedPreferences.offersCount.toString()
                } else {
                    tvDEGiftBadge.visibility = GONE
                }
            }
            // The enrollment message is written only when it is filled, otherwise the tile keeps
            // its previous text. Conditions are shown only when shouldShowBasketPromoConditions is
            // true, and basketPromoConditions is then stored in the tile's tag.
            GaugeType.UNLIMITED_ENROLLMENT_GAUGE -> {
                clSelectMyOffers.visibility = GONE
                basketOfferEnrollment.visibility = VISIBLE
                val gaugeInfo = basketLoyaltyState.enrollmentInBasketData
                if (StringUtils.isFilled(gaugeInfo?.defaultBasketEnrollmentMessage)) {
                    basketOfferEnrollment.setEnrollmentAndPromotionText(gaugeInfo?.defaultBasketEnrollmentMessage!!)
                }
                if (gaugeInfo?.shouldShowBasketPromoConditions == true) {
                    basketOfferEnrollment.showConditions(true)
                    basketOfferEnrollment.tag= basketLoyaltyState.enrollmentInBasketData?.basketPromoConditions
                }
            }
            else -> {
                basketOfferEnrollment.visibility = GONE
                clSelectMyOffers.visibility = GONE
                val gaugeInfo = basketLoyaltyState.enrollmentInBasketData
                if (StringUtils.isFilled(gaugeInfo?.defaultBasketEnrollmentMessage)) {
                    basketOfferEnrollment.visibility = VISIBLE
                    basketOfferEnrollment.setEnrollmentAndPromotionText(gaugeInfo?.defaultBasketEnrollmentMessage!!)
                    basketLoyaltyState.enrollmentInBasketData?.basketPromoConditions?.let {
                        basketOfferEnrollment.showConditions(true)
                        basketOfferEnrollment.tag= it
                    }
                }
            }
        }
    }

    /**
     * For every type except DE, this writes the maximum and current numbers into the points texts
     * and shows them. The bar tint comes from the textColor name through getColor, so unknown
     * names give black.
     */
    private fun setupProgressView(
        gaugeType: GaugeType,
        maxPoints: Int,
        actualPoints: Int,
        textColor: String,
        progressIcon: String? = ""
    ) {
        if (gaugeType != GaugeType.UNLIMITED_DE_GAUGE) {
            llPointsTexts.visibility = VISIBLE
            tvLoyaltyReductionPoints.text = maxPoints.toString()
            tvLoyaltyEarnedPoints.text = actualPoints.toString()
        }
        // The maximum is set before the progress because ProgressBar clamps progress to the
        // current range. Setting progress first could clip it against an old, smaller maximum.
        pbLoyaltyPoint.max = maxPoints
        pbLoyaltyPoint.progress = actualPoints
        pbLoyaltyPoint.progressTintList = ColorStateList.valueOf(getColor(textColor))
        when (gaugeType) {
            GaugeType.UNLIMITED_CZ_PL_GAUGE -> {
                // A null or empty progressIcon fails this check and falls through to the gift
                // icon.
                if(progressIcon?.equals("gold-loyalty") == true) {
                    ivLoyaltyIcon.setImageResource(R.drawable.ic_unlimited_gold)
                } else {
                    ivLoyaltyIcon.setImageResource(R.drawable.ic_unlimited_gift)
                }
            }
            GaugeType.UNLIMITED_DE_GAUGE -> {
                // For DE, "red" selects the gift icon. Otherwise a star shows whether the gauge is
                // full: 30 of 101 gives the empty star, and 101 of 101 gives the full one.
                if (textColor == "red") {
                    ivLoyaltyIcon.setImageResource(R.drawable.ic_gift)
                } else {
                    if (actualPoints < maxPoints) {
                        ivLoyaltyIcon.setImageResource(R.drawable.star_empty)
                    } else {
                        ivLoyaltyIcon.setImageResource(R.drawable.star_full)
                    }
                }
            }
            else -> {
                ivLoyaltyIcon.setImageResource(R.drawable.ic_gift)
            }
        }
    }

    /**
     * Writes the line about points still needed. CZ/PL and DE write tvFid..., enrollment writes
     * tvNoFid... in the subscription block, and any other type hides tvFid.... The count is
     * cRemainingLoyaltyPoints truncated only outside the basket for non-enrollment types.
     * Otherwise it is cNextLevelRemainingPoints rounded, with null counted as 0.
     */
    private fun setupTextNextLevelPoints(
        gaugeType: GaugeType,
        isFromBasket: Boolean,
        localLoyaltyInfo: LocalLoyaltyInfo
    ) {
        val cRemainingLoyaltyPoints =
            if (!isFromBasket && gaugeType != GaugeType.UNLIMITED_ENROLLMENT_GAUGE) localLoyaltyInfo.cRemainingLoyaltyPoints?.toInt()
            else localLoyaltyInfo.cNextLevelRemainingPoints?.roundToInt()
        val cRemainingLoyaltyPointsValue = cRemainingLoyaltyPoints ?: 0

        when (gaugeType) {
            // The line is the primary count sentence followed by one suffix. From the basket, the
            // gold-card suffix wins over the close-to-star one, and the default suffix is used
            // otherwise. Outside the basket the default suffix is always used. The primary part,
            // trimmed, is then bolded in black inside the whole line.
            GaugeType.UNLIMITED_CZ_PL_GAUGE -> {
                val stringData = StringData(
                    R.string.loyalty_remaining_points_primary,
                    hashMapOf("{{count}}" to cRemainingLoyaltyPointsValue.toString()),
                    cRemainingLoyaltyPointsValue
                )
                val pointsPrimary: String? = stringData.toString(context)
                val pointsSecondary = buildString {
                    append(pointsPrimary)
                    if (isFromBasket) {
                        if(localLoyaltyInfo.cProgressIcon == "gold-loyalty") {
                            append(context.getString(R.string.loyalty_remaining_points_secondary_gold_card))
                        }
                        else if(localLoyaltyInfo.cCloseToStar == true) {
                            append(context.getString(R.string.remaining_points_before_to_be_star))
                        }else{
                            append(context.getString(R.string.loyalty_remaining_points_secondary))
                        }
                    }else {
                        append(context.getString(R.string.loyalty_remaining_points_secondary))
                    }

                }.trim()
                // The highlight applies only if the trimmed primary text still appears verbatim
                // after HTML parsing. If it does not, the line stays unstyled.
                tvFidBasketLoyaltyInfoNextLevel.text = buildSpannableText(pointsSecondary, pointsPrimary?.trim() ?: "", textColor = "black")
            }
            // Only the bare number is highlighted, in red. The third StringData argument is
            // cNextLevelRemainingPoints rounded, even when the displayed count came from another
            // field.
            GaugeType.UNLIMITED_DE_GAUGE -> {
                val stringData = StringData(
                    R.string.remind_point_label_no_fid_text,
                    hashMapOf("{{count}}" to cRemainingLoyaltyPointsValue.toString()),
                    localLoyaltyInfo.cNextLevelRemainingPoints?.roundToInt() ?: 0
                )
                tvFidBasketLoyaltyInfoNextLevel.text = buildSpannableText(
                    stringData.toString(context)?.trim() ?: "","${cRemainingLoyaltyPointsValue}".trim(), textColor = "red")
            }
            // A reward count takes precedence over remaining points, and with neither the line is
            // hidden and its text cleared to "". Neither branch sets the view back to VISIBLE, so
            // a line hidden by an earlier call stays hidden.
            GaugeType.UNLIMITED_ENROLLMENT_GAUGE -> {
                // The reward count is truncated, so 1.9 becomes 1 and 0.5 becomes 0, which falls
                // through to the remaining-points check.
                val reward = localLoyaltyInfo.cRewardUnlock?.toInt() ?: 0
                var information: String? = ""

                if (reward > 0) {
                    val stringData = StringData(
                        R.string.basket_number_of_reward_won,
                        hashMapOf("{{count}}" to reward.toString()),
                        reward
                    )
                    information = stringData.toString(context)
                } else if (cRemainingLoyaltyPointsValue > 0) {
                    val stringData = StringData(
                        R.string.basket_remaining_point_to_get_next_reward,
                        hashMapOf("{{count}}" to cRemainingLoyaltyPointsValue.toString()),
                        cRemainingLoyaltyPointsValue
                    )
                    information = stringData.toString(context)
                } else {
                    tvNoFidBasketLoyaltyInfoNextLevel.visibility = GONE
                }
                tvNoFidBasketLoyaltyInfoNextLevel.text = information
            }
            else -> {
                tvFidBasketLoyaltyInfoNextLevel.visibility = GONE
            }
        }
    }

    /**
     * Sets which gauge container is visible and writes the earned-points line. With 0 or a null
     * value, it hides the earned text and the subscription block but leaves the unlimited gauge as
     * it was. As an example of the rounding rule, 12.0 gives 12 and 12.7 gives 12.
     */
    private fun setupTextPointsPotentiallyGained(basketLoyaltyState: BasketLoyaltyState) {
        // Whole values are rounded, fractional ones are truncated
        val isWholeNumber =
            basketLoyaltyState.localLoyaltyInfo?.cLoyaltyPointToGain != null && isWhole(
                basketLoyaltyState.localLoyaltyInfo?.cLoyaltyPointToGain!!
            )
        val cLoyaltyPointToGain =
            if (isWholeNumber) basketLoyaltyState.localLoyaltyInfo?.cLoyaltyPointToGain?.roundToInt()
            else basketLoyaltyState.localLoyaltyInfo?.cLoyaltyPointToGain?.toInt()
        val cLoyaltyPointToGainValue = cLoyaltyPointToGain ?: 0

        if (cLoyaltyPointToGainValue > 0) {
            tvFidBasketLoyaltyInfoPointEarn.visibility = VISIBLE
            when (basketLoyaltyState.gaugeType) {
                // Enrollment swaps to the subscription block. Because the highlighted text equals
                // the whole sentence, the whole sentence is bolded in black whenever HTML parsing
                // leaves its text unchanged.
                GaugeType.UNLIMITED_ENROLLMENT_GAUGE -> {
                    loyaltyGaugeTileViewBinding.subscriptionGauge.clSubscriptionGauge.visibility =
                        VISIBLE
                    loyaltyGaugeTileViewBinding.unlimitedGauge.llUnlimitedGauge.visibility = GONE
                    val stringData = StringData(
                        R.string.basket_point_to_win_welcome_gift_primary,
                        hashMapOf("{{count}}" to cLoyaltyPointToGainValue.toString()),
                        cLoyaltyPointToGainValue
                    )
                    val pointsPrimary: String = stringData.toString(context) ?: ""

                    tvNoFidWinPointsPrimary.text =
                        buildSpannableText(pointsPrimary, pointsPrimary, textColor = "black")
                }
                // Unlike the other branches, this one builds its spans directly without HTML
                // parsing. Square brackets are removed from the resource text, and the result goes
                // through trimIndent.
                GaugeType.EMPTY_GAUGE -> {
                    loyaltyGaugeTileViewBinding.subscriptionGauge.clSubscriptionGauge.visibility =
                        GONE
                    loyaltyGaugeTileViewBinding.unlimitedGauge.llUnlimitedGauge.visibility = VISIBLE
                    val stringData = StringData(
                        R.string.loyalty_point_potentially_gained,
                        hashMapOf("{{count}}" to cLoyaltyPointToGainValue.toString())
                    )
                    val pointsPrimary: String = (stringData.toString(context) ?: "")
                        .replace("[", "")
                        .replace("]", "")
                        .trimIndent()
                    tvFidBasketLoyaltyInfoPointEarn.gravity = Gravity.CENTER

                    val spannableTextPrimary = SpannableString(pointsPrimary)
                    // This finds the first occurrence of the count. For "You earn 15 points", red
                    // covers "15" and bold runs from "15" to the end of the text.
                    val startFlagIndex = spannableTextPrimary.toString().indexOf(cLoyaltyPointToGainValue.toString())
                    val endFlagIndex = startFlagIndex.plus(cLoyaltyPointToGainValue.toString().length)

                    spannableTextPrimary.setSpan(
                        ForegroundColorSpan(Color.RED),
                        startFlagIndex,
                        endFlagIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannableTextPrimary.setSpan(
                        android.text.style.StyleSpan(Typeface.BOLD),
                        startFlagIndex,
                        pointsPrimary.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    tvFidBasketLoyaltyInfoPointEarn.text = spannableTextPrimary

                }
                // The earned line is a separate label, a space, then the count phrase from
                // loyalty_points_number. Only that count phrase is highlighted, in red.
                GaugeType.UNLIMITED_DE_GAUGE -> {
                    loyaltyGaugeTileViewBinding.subscriptionGauge.clSubscriptionGauge.visibility = GONE
                    loyaltyGaugeTileViewBinding.unlimitedGauge.llUnlimitedGauge.visibility = VISIBLE
                    val stringData = StringData(
                        R.string.loyalty_points_number,
                        hashMapOf("{{count}}" to cLoyaltyPointToGainValue.toString()),
                        cLoyaltyPointToGainValue
                    )
                    val pointsPrimary: String = stringData.toString(context) ?: ""
                    val loyaltyPoint: String = (context.getString(R.string.loyalty_point_potentially_gained_AOC2)) + " " + pointsPrimary
                    tvFidBasketLoyaltyInfoPointEarn.text = buildSpannableText(loyaltyPoint.trim(), pointsPrimary, textColor = "red")
                }
                else -> {
                    loyaltyGaugeTileViewBinding.subscriptionGauge.clSubscriptionGauge.visibility =  GONE
                    loyaltyGaugeTileViewBinding.unlimitedGauge.llUnlimitedGauge.visibility = VISIBLE
                    val stringData = StringData(
                        R.string.loyalty_point_potentially_gained_AOC2,
                        hashMapOf("{{count}}" to cLoyaltyPointToGainValue.toString()),
                        cLoyaltyPointToGainValue
                    )
                    val pointsPrimary: String = stringData.toString(context) ?: ""

                    tvFidBasketLoyaltyInfoPointEarn.text = buildSpannableText(pointsPrimary.trim(), "${cLoyaltyPointToGainValue}".trim(), textColor = "black")
                }
            }
        }else{
            tvFidBasketLoyaltyInfoPointEarn.visibility = GONE
            clSubscriptionGauge.visibility = GONE
        }
    }

    /**
     * Renders spannableText as HTML, using the framework parser on Android N and above and
     * HtmlCompat below. It then colors and bolds the first occurrence of coloredBoldText in the
     * rendered text. For example, "You have <b>12</b> points" with "12" renders as "You have 12
     * points", and the spans cover indexes 9 to 11.
     */
    private fun buildSpannableText(spannableText: String, coloredBoldText: String, textColor: String): Spannable {

        val spannableTextPrimary = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            SpannableString(Html.fromHtml(spannableText, Html.FROM_HTML_MODE_LEGACY))
        } else {
            SpannableString(HtmlCompat.fromHtml(spannableText, HtmlCompat.FROM_HTML_MODE_LEGACY))
        }

        // The search runs on the parsed text, so markup is already removed. A coloredBoldText that
        // contains tags or entities will not match.
        val startFlagIndex = spannableTextPrimary.toString().indexOf(coloredBoldText)
        val endFlagIndex = startFlagIndex.plus(coloredBoldText.length)

        // A missing substring gives -1, so the text is returned without spans instead of being
        // passed to setSpan with a negative start.
        if (startFlagIndex < 0) {
            return spannableTextPrimary
        }

        spannableTextPrimary.setSpan(
            ForegroundColorSpan(getColor(textColor)),
            startFlagIndex,
            endFlagIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableTextPrimary.setSpan(
            android.text.style.StyleSpan(Typeface.BOLD),
            startFlagIndex,
            endFlagIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannableTextPrimary
    }

    /**
     * Maps a color name to a themed color resource. Only "red" and "gold" are recognised, and any
     * other string, including "", returns the black color.
     */
    private fun getColor(color: String): Int{
        return when (color) {
            "red" -> {
                resources.getColor(R.color.colorRed, context.theme)
            }
            "gold" -> {
                resources.getColor(R.color.gold_color, context.theme)
            }
            else -> {
                resources.getColor(R.color.colorBlack, context.theme)
            }
        }
    }
}
