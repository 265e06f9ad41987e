/*
 * Adapter that shows a mixed list of offer cards in a RecyclerView: beauty banners, a
 * preferred-brand card, promo, capsule and standard offers, with a loader row for anything else.
 * getItemViewType picks each row's type from the item's runtime class and, for CustomerOffer, its
 * flags. onCreateViewHolder inflates the matching binding, and onBindViewHolder casts the item and
 * calls that holder's bind. The bind methods read items, remoteBasket, isBasketEmpty and
 * aoc2SharedPreferences when they run, so the caller must change these fields and then ask the
 * adapter to rebind. Every button and link hands its click to onOfferClickListener, and the promo
 * click also records its button for currentButton.
 */
package fr.valnodor.aoc2.ui.myoffers.main

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.basket.remote.RemoteBasket
import fr.valnodor.aoc2.data.myOffers.remote.BeautyBannerOffer
import fr.valnodor.aoc2.data.myOffers.remote.CustomerOffer
import fr.valnodor.aoc2.data.myOffers.remote.PreferredBrand
import fr.valnodor.aoc2.databinding.BeautyBannerItemBinding
import fr.valnodor.aoc2.databinding.CapsuleItemBinding
import fr.valnodor.aoc2.databinding.PreferredBrandItemBinding
import fr.valnodor.aoc2.databinding.ProductsListItemLoaderBinding
import fr.valnodor.aoc2.databinding.PromoOfferItemBinding
import fr.valnodor.aoc2.databinding.StandardOfferItemBinding
import fr.valnodor.aoc2.servicecalls.MarketConfig
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.ui.base.decorator.grid.BaseGridDecorationAdapter
import fr.valnodor.aoc2.ui.custom.spinnertextbutton.CustomSpinnerTextButton
import fr.valnodor.aoc2.utils.BasketUtils
import fr.valnodor.aoc2.utils.DateUtils
import fr.valnodor.aoc2.utils.StringUtils
import java.util.Locale

/**
 * items, remoteBasket and isBasketEmpty are public vars that nothing here watches. Assigning them
 * changes nothing on screen until rows are rebound, for example through a notify call made by the
 * caller.
 */
class MyOffersAdapter constructor(
    val context: Context,
    var items: List<Any?>,
    private val onOfferClickListener: OnOfferClickListener,
    private val aoc2SharedPreferences: Aoc2SharedPreferences,
    var remoteBasket: RemoteBasket?,
    var isBasketEmpty: Boolean
) : BaseGridDecorationAdapter() {

    /**
     * Set only inside the promo button click listener. It stays uninitialised until the first such
     * click.
     */
    private lateinit var currentButtonAddToBasket: CustomSpinnerTextButton

    /**
     * Returns the promo button whose click listener ran last. Reading it before any promo button
     * has been clicked throws UninitializedPropertyAccessException, because the lateinit field
     * behind it is still unset.
     */
    val currentButton: CustomSpinnerTextButton
        get() = currentButtonAddToBasket

    /**
     * Each view type value maps to one binding. Any other value, including the -1 that
     * getItemViewType returns for null or unknown items, falls through to the loader layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            MyOffersViewTypes.VIEW_TYPE_BEAUTY_BANNER.type -> {
                // The binding is inflated without a parent, so the root's XML layout params are
                // dropped and the layout manager's default params apply. The same holds in every
                // branch below.
                val binding = BeautyBannerItemBinding.inflate(LayoutInflater.from(parent.context))
                BeautyBannerViewHolder(binding)
            }
            MyOffersViewTypes.VIEW_TYPE_PREFERRED_BRAND.type -> {
                val binding = PreferredBrandItemBinding.inflate(LayoutInflater.from(parent.context))
                PreferredBrandViewHolder(binding)
            }
            MyOffersViewTypes.VIEW_TYPE_PROMO_OFFER.type -> {
                val binding = PromoOfferItemBinding.inflate(LayoutInflater.from(parent.context))
                PromoOfferViewHolder(binding)
            }
            MyOffersViewTypes.VIEW_TYPE_STANDARD_OFFER.type -> {
                val binding = StandardOfferItemBinding.inflate(LayoutInflater.from(parent.context))
                StandardOfferViewHolder(binding)
            }
            MyOffersViewTypes.VIEW_TYPE_CAPSULE.type -> {
                val binding = CapsuleItemBinding.inflate(LayoutInflater.from(parent.context))
                CapsuleViewHolder(binding)
            }
            else -> {
                // Reached for -1, so a null entry in items shows as a loader row and never gets a
                // bind call.
                val binding = ProductsListItemLoaderBinding.inflate(LayoutInflater.from(parent.context))
                LoaderViewHolder(binding)
            }
        }

    /**
     * Loader rows count as items, because they come from null or unrecognised entries inside
     * items, not from an extra trailing slot.
     */
    override fun getItemCount() = items.size


    /**
     * The type is computed again from the item, so the casts below match the holder RecyclerView
     * created for that type. Loader rows have no branch and are never bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            MyOffersViewTypes.VIEW_TYPE_PROMO_OFFER.type -> {
                // This branch is reached only when getItemViewType found a CustomerOffer with
                // isPromoOffer true, so the value is never null here.
                val promoOffer = items[position] as CustomerOffer?
                if (promoOffer != null) (holder as PromoOfferViewHolder).bind(promoOffer)
            }
            MyOffersViewTypes.VIEW_TYPE_STANDARD_OFFER.type -> {
                val standardOffer = items[position] as CustomerOffer?
                if (standardOffer != null) (holder as StandardOfferViewHolder).bind(standardOffer)
            }
            MyOffersViewTypes.VIEW_TYPE_BEAUTY_BANNER.type -> {
                val beautyBannerOffer = items[position] as BeautyBannerOffer?
                if (beautyBannerOffer != null) (holder as BeautyBannerViewHolder).bind(beautyBannerOffer)
            }
            MyOffersViewTypes.VIEW_TYPE_PREFERRED_BRAND.type -> {
                val preferredBrand = items[position] as PreferredBrand?
                if (preferredBrand != null) (holder as PreferredBrandViewHolder).bind(preferredBrand)
            }
            MyOffersViewTypes.VIEW_TYPE_CAPSULE.type -> {
                val capsuleOffer = items[position] as CustomerOffer?
                if (capsuleOffer != null) (holder as CapsuleViewHolder).bind(capsuleOffer)
            }

        }
    }

    /**
     * Positions at or past items.size give -1, which becomes a loader row.
     */
    override fun getItemViewType(position: Int): Int = if (position < items.size) {
        when {
            items[position] is BeautyBannerOffer -> MyOffersViewTypes.VIEW_TYPE_BEAUTY_BANNER.type
            items[position] is PreferredBrand -> MyOffersViewTypes.VIEW_TYPE_PREFERRED_BRAND.type
            // isPromoOffer is checked before isValidCapsule. An offer with both flags true is
            // therefore shown as a promo card, one with only isValidCapsule true as a capsule, and
            // one with neither as a standard offer.
            items[position] is CustomerOffer -> if ((items[position] as CustomerOffer).isPromoOffer) MyOffersViewTypes.VIEW_TYPE_PROMO_OFFER.type else if ((items[position] as CustomerOffer).isValidCapsule) MyOffersViewTypes.VIEW_TYPE_CAPSULE.type else MyOffersViewTypes.VIEW_TYPE_STANDARD_OFFER.type
            else -> -1
        }
    } else {
        -1
    }


    /**
     * Card for a promo coupon. Depending on market and subscription, its button removes or applies
     * the coupon through the listener, or copies the code to the clipboard. Rows are dimmed while
     * the basket is empty.
     */
    inner class PromoOfferViewHolder(binding: PromoOfferItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private val conditionsText: TextView = binding.tvPromoOfferConditions
        private val dateText: TextView = binding.tvPromoOfferDate
        private val mainButton: CustomSpinnerTextButton = binding.btnPromoOfferChange
        private val warningText: LinearLayout = binding.llPromoOfferWarning
        private val lastDaysText: TextView = binding.tvPromoOfferLastDays

        private val headerTitleText: TextView = binding.tvPromoOfferTitle
        private val headerDescriptionText: TextView = binding.tvPromoOfferDescription
        private val headerImageView: ImageView = binding.ivPromoOffer

        /**
         * In spite of its name, this group is shown when the offer image URL is valid, not when
         * the user is unlimited.
         */
        private val unlimitedView: LinearLayout = binding.llUnlimitedView
        private val unlimitedTitleText: TextView = binding.tvUnlimitedPromoOfferTitle
        private val unlimitedDescriptionText: TextView = binding.tvUnlimitedPromoOfferDescription

        /**
         * In spite of its name, this group is shown when the image URL is invalid, and it carries
         * the text header and the coupon code.
         */
        private val notUnlimitedView: LinearLayout = binding.llNotUnlimitedView
        private val codeLabelText: TextView = binding.tvPromoOfferCodeLabel
        private val codeValueText: TextView = binding.tvPromoOfferCodeValue
        private val pointsText: TextView = binding.tvOfferPoints

        /**
         * The steps run in this order: reset the reused row, label the button, wire the clicks,
         * then fill date, points and header. The basket-empty dimming comes last so it overrides
         * every visibility and state set before it.
         */
        fun bind(promoOffer: CustomerOffer) {
            listOf<View>(
                codeValueText,
                codeLabelText,
                unlimitedTitleText,
                notUnlimitedView,
                unlimitedDescriptionText,
                unlimitedView,
                this.dateText,
                lastDaysText,
                headerTitleText,
                headerDescriptionText,
                headerImageView,
                this.conditionsText,
                this.mainButton
            ).forEach {
                it.isEnabled = true
                it.alpha = 1f
            }
            // The reset loop restores only isEnabled and alpha, while the dimming loop also clears
            // isClickable, so clickability has to be restored here by hand.
            this.conditionsText.isClickable = true
            this.mainButton.isClickable = true
            // Both the null promoText branch and the basket-empty branch hide the button, so a
            // reused row must show it again before those checks run.
            this.mainButton.visibility = View.VISIBLE
            warningText.visibility = GONE

            // The PL market labels the button from isApplied alone. Other markets let
            // getPromoButtonText choose from the disabled text, the user's isUnlimited flag and
            // whether the coupon code is already in remoteBasket.
            if (MarketConfig.isPLMarket()) {
                if (promoOffer.isApplied) {
                    this.mainButton.setButtonText(context.getString(R.string.offer_cta_title_remove))
                    this.mainButton.setDefaultButtonText(context.getString(R.string.offer_cta_title_remove))
                } else {
                    this.mainButton.setButtonText(context.getString(R.string.offer_cta_add_to_basket))
                    this.mainButton.setDefaultButtonText(context.getString(R.string.offer_cta_add_to_basket))
                }
            } else {
                val disabledOfferText = context.getString(R.string.offers_disabled_offer_text)
                val promoText = promoOffer.getPromoButtonText(disabledOfferText,
                    aoc2SharedPreferences.isUnlimited, BasketUtils.isCouponAlreadyUsed(promoOffer.promoCouponCode, remoteBasket))
                // A null label hides the button with INVISIBLE, which keeps its space in the
                // layout.
                if (promoText != null) {
                    if (this.mainButton != null) {
                        this.mainButton.visibility = View.VISIBLE
                        this.mainButton.setButtonText(promoText)
                        this.mainButton.setDefaultButtonText(promoText)
                        // The active state comes from comparing strings. The button is turned
                        // inactive only when getPromoButtonText returned exactly the
                        // offers_disabled_offer_text passed in. For example, any other label, even
                        // an empty one, leaves it active.
                        if (promoText == this.mainButton.context.getString(R.string.offers_disabled_offer_text)) {
                            this.mainButton.setButtonActiveState(false)
                        } else {
                            this.mainButton.setButtonActiveState(true)
                        }
                    }
                } else {
                    if (this.mainButton != null) {
                        this.mainButton.visibility = View.INVISIBLE
                    }
                }
            }

            // The listener captures this bind's promoOffer and replaces the listener from any
            // earlier bind. The button is stored first, so currentButton points to it before any
            // listener callback runs.
            this.mainButton.setOnClickListener {
                currentButtonAddToBasket = this.mainButton
                // isUnlimited is read at click time, not bind time. A change to the preference
                // after binding therefore changes what the click does without changing the label.
                if (aoc2SharedPreferences.isUnlimited) {
                    if (MarketConfig.isPLMarket()) {
                        // For unlimited users in PL, an applied coupon is removed at once, while
                        // an unapplied one needs confirmation in a dialog. Unlimited users in
                        // other markets apply the coupon directly.
                        if (promoOffer.isApplied) {
                            this.mainButton.showSpinner(CustomSpinnerTextButton.SpinnerButtonState.LOAD)
                            onOfferClickListener.onPromoOfferToRemoveButtonClicked(promoOffer.promoCouponCode)

                        } else {
                            // AlertDialog needs a window token, so this only works when the
                            // adapter's context is an Activity or wraps one.
                            val builder = AlertDialog.Builder(
                                context,
                                R.style.Aoc2DialogTheme
                            )

                            // Set the dialog title, message, and buttons
                            builder
                                .setTitle(R.string.rewards_for_basket_alert_title_text)
                                .setMessage(R.string.rewards_for_basket_alert_message_text)
                                .setPositiveButton(R.string.delete_account_action_confirm) { dialog, _ ->
                                    this.mainButton.showSpinner(CustomSpinnerTextButton.SpinnerButtonState.LOAD)
                                    // The positive button closes the dialog on its own, as
                                    // AlertDialog buttons do. Cancel only dismisses it, so no
                                    // spinner starts and the listener is not called.
                                    onOfferClickListener.onPromoOfferToApplyButtonClicked(promoOffer)
                                }
                                .setNegativeButton(R.string.delete_account_action_cancel) { dialog, _ ->
                                    dialog.dismiss()
                                }
                                .setCancelable(true)

                            // Create and show the dialog
                            val dialog = builder.create()
                            dialog.show()
                        }
                    } else {
                        this.mainButton.showSpinner(CustomSpinnerTextButton.SpinnerButtonState.LOAD)
                        onOfferClickListener.onPromoOfferToApplyButtonClicked(promoOffer)
                    }

                } else {
                    // Users who are not unlimited get the coupon code copied. If the clipboard
                    // service is null, the copy is skipped but the button still shows the copied
                    // message.
                    val clipboard: ClipboardManager? = ContextCompat.getSystemService(
                        context,
                        ClipboardManager::class.java
                    )
                    if (clipboard != null) {
                        clipboard.setPrimaryClip(
                            ClipData.newPlainText(
                                "promoCodeShop",
                                promoOffer.promoCouponCode
                            )
                        )
                    }

                    // For 3000 ms the button is not clickable and shows the code_copied text.
                    // After that, the posted runnable makes it clickable again and puts back
                    // standardButtonText, which is not the label chosen during bind.
                    this.mainButton.isClickable = false
                    this.mainButton.setButtonText(this.mainButton.context.getString(R.string.code_copied))
                    // The Handler uses the main looper, so the delayed runnable updates the view
                    // on the UI thread.
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({
                        this.mainButton.isClickable = true
                        this.mainButton.setButtonText(promoOffer.standardButtonText)
                    }, 3000)

                }
            }
            // This assignment does not OR the flag in, so UNDERLINE_TEXT_FLAG becomes the only
            // paint flag on this text view.
            this.conditionsText.paintFlags = Paint.UNDERLINE_TEXT_FLAG
            this.conditionsText.setOnClickListener {
                // Sends the offer's main description and legal text to the listener, with false as
                // the first argument.
                onOfferClickListener.onConditionClicked(
                    false,
                    promoOffer.mainDescription,
                    promoOffer.promotionLegals
                )
            }

            // The last-days banner shows when shouldShowLastDaysBanner accepts endDate for the
            // offersExpiresInDays window. If endDate cannot be converted from
            // usDateTimePatternFormat to frDatePatternFormat, the banner and the date are both
            // hidden, whatever the banner check decided.
            promoOffer.endDate?.let { endDate ->
                if (!promoOffer.shouldShowLastDaysBanner(
                        aoc2SharedPreferences.offersExpiresInDays,
                        endDate
                    )
                ) {
                    lastDaysText.visibility = GONE
                } else {
                    lastDaysText.visibility = VISIBLE
                }
                val dateFormat = DateUtils.transformToSpecificDateFormat(
                    endDate, DateUtils.usDateTimePatternFormat,
                    DateUtils.frDatePatternFormat
                )
                if (dateFormat != null) {
                    this.dateText.visibility = View.VISIBLE
                    // If the string contains {{date}}, the placeholder is replaced by a line
                    // separator and the formatted date, putting the date on a new line. Without
                    // the placeholder, the text shows unchanged.
                    this.dateText.text = context.getString(R.string.my_offer_date_end)
                        .replace("{{date}}", System.lineSeparator() + dateFormat)
                } else {
                    this.lastDaysText.visibility = View.GONE
                    this.dateText.visibility = View.INVISIBLE
                }
            } ?: run {
                lastDaysText.visibility = GONE
                this.dateText.visibility = View.INVISIBLE
            }
            // A null or blank description2 leaves the points line INVISIBLE, so the card height
            // stays the same.
            promoOffer.description2?.let {
                if (it.isNotBlank()) {
                    this.pointsText.visibility = View.VISIBLE
                    // Locale.ROOT keeps the lowercasing the same on every device, unaffected by
                    // locale-specific case rules.
                    this.pointsText.text = it.lowercase(Locale.ROOT)
                } else {
                    this.pointsText.visibility = View.INVISIBLE
                }
            } ?: run {
                this.pointsText.visibility = View.INVISIBLE
            }
            // Only spaces are encoded, and before validation. For example, "a b.png" becomes
            // "a%20b.png", and every other character passes through as is. A null image stays null
            // and fails isValidURL.
            val imageUrl = promoOffer.image?.replace(" ", "%20")
            // A valid URL selects the image layout with the unlimited title and description.
            // Otherwise the text header and coupon code area are used. Each branch hides the other
            // layout, so a reused row never shows both.
            if (StringUtils.isValidURL(imageUrl)) {

                headerImageView.visibility = VISIBLE
                unlimitedView.visibility = VISIBLE
                notUnlimitedView.visibility = GONE

                Glide.with(context)
                    .load(imageUrl)
                    .into(headerImageView)

                promoOffer.mainTitle?.let {
                    unlimitedTitleText.visibility = VISIBLE
                    unlimitedTitleText.text = it
                } ?: run {
                    unlimitedTitleText.visibility = View.INVISIBLE
                }

                promoOffer.mainDescription?.let {
                    unlimitedDescriptionText.visibility = VISIBLE
                    unlimitedDescriptionText.text = it
                } ?: run {
                    unlimitedDescriptionText.visibility = View.INVISIBLE
                }

            } else {

                headerImageView.visibility = GONE
                unlimitedView.visibility = GONE
                notUnlimitedView.visibility = VISIBLE

                promoOffer.mainTitle?.let {
                    headerTitleText.visibility = VISIBLE
                    headerTitleText.text = it
                } ?: run {
                    headerTitleText.visibility = View.INVISIBLE
                }

                promoOffer.mainDescription?.let {
                    headerDescriptionText.visibility = VISIBLE
                    headerDescriptionText.text = it
                } ?: run {
                    headerDescriptionText.visibility = View.INVISIBLE
                }

                // This matches the click handler: unlimited users apply the offer rather than copy
                // a code, so the code is never shown to them.
                if (aoc2SharedPreferences.isUnlimited) {
                    codeLabelText.visibility = View.INVISIBLE
                    codeValueText.visibility = View.INVISIBLE
                } else {
                    promoOffer.promoCouponCode?.let {
                        codeLabelText.visibility = VISIBLE
                        codeValueText.visibility = VISIBLE
                        codeLabelText.text = context.getString(R.string.my_offer_code_label)
                        codeValueText.text = it
                    } ?: run {
                        codeLabelText.visibility = View.INVISIBLE
                        codeValueText.visibility = View.INVISIBLE
                    }
                }
            }

            // Disabled views, alpha 0.5 and the warning set here are reset at the start of each
            // bind, so a reused holder shows the current basket state.
            if (isBasketEmpty) {
                this.mainButton.visibility = View.INVISIBLE
                // This list mirrors the reset list at the top of bind. A view added to one list
                // must also go in the other, or it stays dimmed or stays enabled after the holder
                // is reused.
                listOf<View>(
                    codeValueText,
                    codeLabelText,
                    unlimitedTitleText,
                    notUnlimitedView,
                    unlimitedDescriptionText,
                    unlimitedView,
                    this.dateText,
                    lastDaysText,
                    headerTitleText,
                    headerDescriptionText,
                    headerImageView,
                    this.conditionsText,
                    this.mainButton
                ).forEach {
                    it.isEnabled = false
                    it.isClickable = false
                    it.alpha = 0.5f
                }
                warningText.visibility = VISIBLE
            }

        }
    }

    /**
     * Card for an offer that getItemViewType marked with isValidCapsule. It has no basket-empty
     * dimming and no last-days banner.
     */
    inner class CapsuleViewHolder(binding: CapsuleItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private val mainButton: MaterialButton = binding.btnCapsuleAction
        private val conditionsText: TextView = binding.tvCapsuleConditions
        private val mainTitleText: TextView = binding.tvCapsuleTitle
        private val descriptionText: TextView = binding.tvCapsuleDescription
        private val dateText: TextView = binding.tvCapsuleDate
        private val pointsText: TextView = binding.tvCapsulePoints

        fun bind(capsuleOffer: CustomerOffer) {
            // Only the applied case changes the button label. When the offer is not applied, the
            // label set in the layout is not touched here.
            if (capsuleOffer.isApplied) {
                this.mainButton.text = context.getString(R.string.reward_cta_title_edit)
            }
            // Every click, applied or not, passes the whole offer to onCapsuleButtonClicked, and
            // the listener decides what to do.
            this.mainButton.setOnClickListener {
                onOfferClickListener.onCapsuleButtonClicked(
                    capsuleOffer
                )
            }
            this.conditionsText.paintFlags = Paint.UNDERLINE_TEXT_FLAG
            this.conditionsText.setOnClickListener {
                onOfferClickListener.onConditionClicked(
                    false,
                    capsuleOffer.mainDescription,
                    capsuleOffer.promotionLegals
                )
            }

            capsuleOffer.mainTitle?.let {
                this.mainTitleText.visibility = View.VISIBLE
                this.mainTitleText.text = capsuleOffer.mainTitle
            } ?: run {
                this.mainTitleText.visibility = View.INVISIBLE
            }
            capsuleOffer.mainDescription?.let {
                this.descriptionText.visibility = View.VISIBLE
                this.descriptionText.text = capsuleOffer.mainDescription
            } ?: run {
                this.descriptionText.visibility = View.INVISIBLE
            }
            // Uses the same format conversion and {{date}} replacement as the promo card. A date
            // that cannot be parsed hides the date text.
            capsuleOffer.endDate?.let { endDate ->
                val dateFormat = DateUtils.transformToSpecificDateFormat(
                    endDate, DateUtils.usDateTimePatternFormat,
                    DateUtils.frDatePatternFormat
                )
                if (dateFormat != null) {
                    this.dateText.visibility = View.VISIBLE
                    this.dateText.text = context.getString(R.string.my_offer_date_end)
                        .replace("{{date}}", System.lineSeparator() + dateFormat)
                } else {
                    this.dateText.visibility = View.INVISIBLE
                }
            } ?: run {
                this.dateText.visibility = View.INVISIBLE
            }
            capsuleOffer.description2?.let {
                if (it.isNotBlank()) {
                    this.pointsText.visibility = View.VISIBLE
                    this.pointsText.text = it.lowercase(Locale.ROOT)
                } else {
                    this.pointsText.visibility = View.INVISIBLE
                }
            } ?: run {
                this.pointsText.visibility = View.INVISIBLE
            }
        }

    }


    /**
     * Card for a CustomerOffer that is neither promo nor capsule. It shows an image or a text
     * header, an optional loyalty logo, a date banner, and a button that passes the offer to the
     * listener.
     */
    inner class StandardOfferViewHolder(binding: StandardOfferItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private val mainImage: ImageView = binding.ivStandardOfferHeader
        private val valnodorUnlimitedImage: ImageView = binding.ivStandardOfferUnlimitedLogo
        private val dateText: TextView = binding.tvStandardOfferDate
        private val mainButton: MaterialButton = binding.btnStandardOffer
        private val warningText: LinearLayout = binding.llStandardOfferWarning
        private val lastDaysText: TextView = binding.tvStandardOfferLastDays
        private val secondaryTitleText: TextView = binding.tvStandardOfferSecondaryTitle
        private val descriptionText: TextView = binding.tvStandardOfferDescription
        private val conditionsText: TextView = binding.tvStandardOfferConditions
        private val mainHeaderLayout: LinearLayout = binding.llStandardOfferHeader
        private val mainTitleText: TextView = binding.tvStandardOfferMainTitle
        private val pointsText: TextView = binding.tvOfferPoints

        fun bind(standardOffer: CustomerOffer) {
            listOf<View>(
                mainImage,
                valnodorUnlimitedImage,
                this.dateText,
                lastDaysText,
                secondaryTitleText,
                descriptionText,
                mainHeaderLayout,
                mainTitleText,
                this.conditionsText,
                this.mainButton
            ).forEach {
                it.isEnabled = true
                it.alpha = 1f
            }
            // As in the promo card, clickability is restored apart from the enabled/alpha loop,
            // because only the dimming loop clears it.
            this.conditionsText.isClickable = true
            this.mainButton.isClickable = true
            warningText.visibility = GONE
            this.mainButton.setOnClickListener {
                onOfferClickListener.onStandardOfferButtonClicked(
                    standardOffer
                )
            }
            this.conditionsText.paintFlags = Paint.UNDERLINE_TEXT_FLAG
            this.conditionsText.setOnClickListener {
                onOfferClickListener.onConditionClicked(
                    false,
                    standardOffer.mainDescription,
                    standardOffer.promotionLegals
                )
            }
            // A filled image string selects image mode and hides the text header. Otherwise the
            // header shows mainTitle and the image is hidden.
            if (StringUtils.isFilled(standardOffer.image)) {
                mainHeaderLayout.visibility = GONE
                mainImage.visibility = VISIBLE
                Glide.with(context)
                    .load(standardOffer.image?.replace(" ", "%20"))
                    .into(mainImage)

                standardOffer.redirectionLink?.let {
                    if (it.contains("aoc://pdp?sku=")) {
                        mainImage.scaleType =
                            ImageView.ScaleType.CENTER
                    }
                }

            } else {
                mainHeaderLayout.visibility = VISIBLE
                mainImage.visibility = GONE
                standardOffer.mainTitle?.let {
                    this.mainTitleText.visibility = View.VISIBLE
                    this.mainTitleText.text = standardOffer.mainTitle
                } ?: run {
                    this.mainTitleText.visibility = View.INVISIBLE
                }
            }

            // The secondary title is filled from mainTitle in both image and header mode, so in
            // header mode the title can appear twice.
            standardOffer.mainTitle?.let {
                this.secondaryTitleText.visibility = View.VISIBLE
                this.secondaryTitleText.text = standardOffer.mainTitle
            } ?: run {
                this.secondaryTitleText.visibility = View.INVISIBLE
            }

            // displayLoyaltyProgramLogo is a nullable Boolean, and "== true" treats null as false.
            if (standardOffer.displayLoyaltyProgramLogo == true) {
                valnodorUnlimitedImage.visibility = VISIBLE
            } else {
                valnodorUnlimitedImage.visibility = View.INVISIBLE
            }

            standardOffer.mainDescription?.let {
                this.descriptionText.visibility = View.VISIBLE
                this.descriptionText.text = standardOffer.mainDescription
            } ?: run {
                this.descriptionText.visibility = View.INVISIBLE
            }
            // A null standardButtonText hides the button. The basket-empty block below can hide it
            // again even when a label exists.
            standardOffer.standardButtonText?.let {
                this.mainButton.visibility = View.VISIBLE
                this.mainButton.text = standardOffer.standardButtonText
            } ?: run {
                this.mainButton.visibility = View.INVISIBLE
            }

            // The same endDate handling as the promo card, but the date uses the
            // my_offers_next_possible_update string.
            standardOffer.endDate?.let { endDate ->
                if (standardOffer.shouldShowLastDaysBanner(
                        aoc2SharedPreferences.offersExpiresInDays,
                        endDate
                    )
                ) {
                    lastDaysText.visibility = VISIBLE
                } else {
                    lastDaysText.visibility = GONE
                }
                val dateFormat = DateUtils.transformToSpecificDateFormat(
                    endDate, DateUtils.usDateTimePatternFormat,
                    DateUtils.frDatePatternFormat
                )
                if (dateFormat != null) {
                    this.dateText.visibility = View.VISIBLE
                    this.dateText.text = context.getString(R.string.my_offers_next_possible_update)
                        .replace("{{date}}", System.lineSeparator() + dateFormat)
                } else {
                    // A date that cannot be parsed hides the last-days banner too, overriding the
                    // result of shouldShowLastDaysBanner just above.
                    this.lastDaysText.visibility = View.GONE
                    this.dateText.visibility = View.INVISIBLE
                }
            } ?: run {
                lastDaysText.visibility = GONE
                this.dateText.visibility = View.INVISIBLE
            }
            standardOffer.description2?.let {
                if (it.isNotBlank()) {
                    this.pointsText.visibility = View.VISIBLE
                    this.pointsText.text = it.lowercase(Locale.ROOT)
                } else {
                    this.pointsText.visibility = View.INVISIBLE
                }
            } ?: run {
                this.pointsText.visibility = View.INVISIBLE
            }

            // Same dimming as the promo row, reset at the start of each bind.
            if (isBasketEmpty) {
                this.mainButton.visibility = View.INVISIBLE
                listOf<View>(
                    mainImage,
                    valnodorUnlimitedImage,
                    this.dateText,
                    lastDaysText,
                    secondaryTitleText,
                    descriptionText,
                    mainHeaderLayout,
                    mainTitleText,
                    this.conditionsText,
                    this.mainButton
                ).forEach {
                    it.isEnabled = false
                    it.isClickable = false
                    it.alpha = 0.5f
                }
                warningText.visibility = VISIBLE
            }
        }
    }

    /**
     * Nested rather than inner because it needs no adapter state. It is never bound, so it only
     * shows its inflated layout.
     */
    class LoaderViewHolder(binding: ProductsListItemLoaderBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Card for a BeautyBannerOffer. Its button passes cCtaURL to the listener, and it shows an
     * optional background image and body text.
     */
    inner class BeautyBannerViewHolder(binding: BeautyBannerItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private val mainImage: ImageView = binding.ivBeautyBanner
        private val mainText: TextView = binding.tvBeautyBannerDescription
        private val mainButton: MaterialButton = binding.btnBeautyBanner
        fun bind(beautyBannerOffer: BeautyBannerOffer) {
            this.mainButton.setOnClickListener {
                onOfferClickListener.onBeautyBannerButtonClicked(beautyBannerOffer.cCtaURL)
            }
            // The image loads only when cBackgroundImageLarge is non-null, with spaces encoded as
            // %20. Otherwise Glide is not called for this row.
            beautyBannerOffer.cBackgroundImageLarge?.let { backgroundImageLarge ->
                Glide.with(context)
                    .load(backgroundImageLarge.replace(" ", "%20"))
                    .into(mainImage)
            }
            beautyBannerOffer.cBody?.let { body ->
                mainText.visibility = View.VISIBLE
                mainText.text = body
            } ?: run {
                mainText.visibility = View.INVISIBLE
            }

        }

    }

    /**
     * Card for the PreferredBrand item. It shows a promotion image or a text header, brand
     * details, a button label that depends on preferredBrandId, and a ViewFlipper page chosen from
     * the brand's basket state.
     */
    inner class PreferredBrandViewHolder(binding: PreferredBrandItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private val mainImage: ImageView = binding.ivPreferredBrand
            private val mainHeaderLayout: LinearLayout = binding.llPreferredBrandHeader
        private val mainTitleText: TextView = binding.tvPreferredBrandMainTitle
        private val brandNameText: TextView = binding.tvPreferredBrandName
        private val promotionDescriptionText: TextView = binding.tvPreferredBrandDescription
        private val conditionsText: TextView = binding.tvPreferredBrandConditions
        private val dateText: TextView = binding.tvPreferredBrandDate
        private val mainButton: MaterialButton = binding.btnPreferredBrandChange
        /**
         * The ViewFlipper is switched by index below to child 0, 1 or 2.
         */
        private val mainButtonViewFlipper =
            binding.preferredBrandBtnViewFlipper
        private val modifyPrefBrand: ImageView = binding.modifyPrefBrandImageView

        fun bind(preferredBrand: PreferredBrand) {
            // The main button and the modify icon both call onPreferredBrandButtonClicked, without
            // arguments.
            this.mainButton.setOnClickListener {
                onOfferClickListener.onPreferredBrandButtonClicked()
            }
            this.modifyPrefBrand.setOnClickListener {
                onOfferClickListener.onPreferredBrandButtonClicked()
            }
            this.conditionsText.paintFlags = Paint.UNDERLINE_TEXT_FLAG
            this.conditionsText.setOnClickListener {
                onOfferClickListener.onConditionClicked(
                    false,
                    preferredBrand.promotionDescription,
                    preferredBrand.promotionLegals
                )
            }

            // The value is not a URL but the Glide target that into returns. Glide never returns
            // null from into, so this is non-null exactly when promotionImage is non-null.
            val preferredBrandImageUrl =
                preferredBrand.promotionImage?.let { promotionImage ->
                    this.mainHeaderLayout.visibility = View.GONE
                    this.mainImage.visibility = View.VISIBLE
                    Glide.with(context)
                        .load(promotionImage.replace(" ", "%20"))
                        .into(mainImage)
                }
            // With no promotion image, the header title comes from promotionTitle, then
            // preferredBrandName. If both are null, the header layout is hidden as well.
            preferredBrandImageUrl ?: run {
                this.mainImage.visibility = View.GONE
                this.mainHeaderLayout.visibility = View.VISIBLE

                preferredBrand.promotionTitle?.let {
                    this.mainTitleText.text = preferredBrand.promotionTitle
                } ?: run {
                    preferredBrand.preferredBrandName?.let {
                        this.mainHeaderLayout.visibility = View.VISIBLE
                        this.mainTitleText.text = preferredBrand.preferredBrandName

                    } ?: run {
                        this.mainHeaderLayout.visibility = View.GONE
                    }
                }
            }

            preferredBrand.preferredBrandName?.let {
                this.brandNameText.visibility = View.VISIBLE
                this.brandNameText.text = preferredBrand.preferredBrandName
            } ?: run {
                this.brandNameText.visibility = View.INVISIBLE
            }
            preferredBrand.promotionDescription?.let {
                this.promotionDescriptionText.visibility = View.VISIBLE
                this.promotionDescriptionText.text = preferredBrand.promotionDescription
            } ?: run {
                this.promotionDescriptionText.visibility = View.INVISIBLE
            }
            // A filled preferredBrandId gives the change label, and a missing or empty one gives
            // the go label.
            if (StringUtils.isFilled(preferredBrand.preferredBrandId))
                this.mainButton.text = context.getString(R.string.my_offers_preferred_brand_cta_change)
            else
                this.mainButton.text = context.getString(R.string.my_offers_preferred_brand_cta_go)

            // Not selected shows child 0, selected but not in the basket shows child 1, and
            // selected and in the basket shows child 2. modifyPrefBrand is made visible when
            // shouldShowChangeBrandButton is true. If none of the three checks matches,
            // displayedChild is not touched.
            if (!preferredBrand.isPreferredBrandSelected) {
                this.mainButtonViewFlipper.displayedChild = 0
            } else if (preferredBrand.prefBrandIsSelectedAndNotOnTheBasket()) {
                if (!preferredBrand.shouldShowChangeBrandButton()) {
                    this.mainButtonViewFlipper.displayedChild = 1
                } else {
                    this.mainButtonViewFlipper.displayedChild = 1
                    this.modifyPrefBrand.visibility = VISIBLE
                }
            } else if (preferredBrand.prefBrandIsSelectedAndOnTheBasket()) {
                if (!preferredBrand.shouldShowChangeBrandButton())
                    this.mainButtonViewFlipper.displayedChild = 2
                else {
                    this.mainButtonViewFlipper.displayedChild = 2
                    this.modifyPrefBrand.visibility = VISIBLE
                }
            }


            // formattedEndDate is used as given, with no conversion and no line separator before
            // it, unlike the date on the offer cards.
            preferredBrand.formattedEndDate?.let {
                this.dateText.visibility = View.VISIBLE
                this.dateText.text =
                    context.getString(R.string.my_offers_next_possible_update)
                        .replace("{{date}}", it)
            } ?: run {
                this.dateText.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Returns 0 to BaseGridDecorationAdapter for every position.
     */
    override fun getNbFullSpansBeforePosition(position: Int): Int {
        return 0
    }

    companion object {
        private const val SELECT_BRAND = 0
        private const val CONDITIONS_NOT_MET = 1
        private const val ACTIVE = 2
    }

}
