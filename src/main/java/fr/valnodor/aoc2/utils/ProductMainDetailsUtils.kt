/*
 * Turns one remote product-details payload, which may be null, into display-ready values for a
 * product page: formatted prices, a discount tag, a promotional flag, variant shade items, image
 * and video lists, plain-text description sections and category breadcrumbs. Brand rule lists, the
 * image view type and the rating switch are read once from shared preferences in init. Currency
 * comes from the payload first and from preferences otherwise. The brand rules (flag, tag, crossed
 * price, wish list, rating stars) all match the lowercased result of brandId against those cached
 * lists. Most getters return null, zero or an empty list when the payload is null, but brandId and
 * everything built on it expect a non-null payload.
 */
package fr.valnodor.aoc2.utils

import android.text.Html

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.productsdetails.local.StockStatus
import fr.valnodor.aoc2.data.productsdetails.remote.maindetails.CBrand
import fr.valnodor.aoc2.data.productsdetails.remote.maindetails.ImageGroup
import fr.valnodor.aoc2.data.productsdetails.remote.maindetails.RemoteProductDetailsMainDetails
import fr.valnodor.aoc2.data.productsdetails.remote.secondarydetails.CVariantInfo
import fr.valnodor.aoc2.data.productslist.local.LocalProductFlag
import fr.valnodor.aoc2.data.productslist.remote.ProductFlagType
import fr.valnodor.aoc2.servicecalls.MarketConfig
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.ui.custom.shadeselector.ShadeItem

import java.util.Locale

/**
 * Each getter reads the payload on every call, so results follow the payload's current field
 * values; nothing except the preference-derived fields is cached.
 */
class ProductMainDetailsUtils(
    private val remoteProductDetailsMainDetails: RemoteProductDetailsMainDetails?,
    aoc2SharedPreferences: Aoc2SharedPreferences
) {
    /**
     * These brand lists are matched against a lowercased brand id, so their entries only match if
     * they are stored in lowercase.
     */
    private var noFlagSpecialBrandsList: List<String>? = null
    private var noRatingSeparatedBrandsList: List<String>? = null
    var currency: String? = null
    private var brandsNoWishList: List<String>? = null
    private var imageViewType: String? = null
    private var brandsNoDiscountList: List<String>? = null
    private var brandsNoCrossedPriceList: List<String>? = null
    private var shouldActivateBazaarVoice: Boolean? = null

    /**
     * Every field checked here is declared with a null initializer just above, so each null check
     * passes and each value is copied exactly once; later changes to the preferences are not seen
     * by this instance.
     */
    init {
        if (noFlagSpecialBrandsList == null) {
            noFlagSpecialBrandsList = aoc2SharedPreferences.noFlagSpecialBrandsIds
        }
        if (noRatingSeparatedBrandsList == null) {
            noRatingSeparatedBrandsList = aoc2SharedPreferences.noRatingSpecialBrandsIds
        }
        // The payload currency wins; preferences are only a fallback when the payload or its
        // currency is null.
        currency = remoteProductDetailsMainDetails?.currency
        if (currency == null) {
            currency = aoc2SharedPreferences.currency
        }
        if (brandsNoWishList == null) {
            brandsNoWishList = aoc2SharedPreferences.brandsNoWishList
        }
        if (imageViewType == null) {
            imageViewType = aoc2SharedPreferences.imageViewType
        }
        if (brandsNoDiscountList == null) {
            brandsNoDiscountList = aoc2SharedPreferences.brandsNoDiscountList
        }
        if (brandsNoCrossedPriceList == null) {
            brandsNoCrossedPriceList = aoc2SharedPreferences.brandsNoCrossedPriceList
        }
        if (shouldActivateBazaarVoice == null) {
            shouldActivateBazaarVoice = aoc2SharedPreferences.shouldActivateBazaarvoice()
        }
    }

    val isCExcludedFromPromotion: Boolean?
        get() = remoteProductDetailsMainDetails?.cExcludedFromPromotion

    /**
     * Returns null when the brand is in the no-flag list, when there are no flags, or when the
     * highest-priority flag's type is neither dynamic, promotion nor marketing. Dynamic flags take
     * their text from textAoc, while promotion and marketing flags take it from text1; all three
     * share the same background, text colour and priority fields.
     */
    val flag: LocalProductFlag?
        get() {
            if (!shouldHideFlag()) {
                remoteProductDetailsMainDetails?.cProductFlags?.let {
                    if (CollectionUtils.isNotEmpty(it)) {
                        val flag = ProductUtils.getHighestPriorityFlag(it)
                        flag?.type?.let { flagType ->
                            if (ProductFlagType.DYNAMIC.type == flagType) {
                                return LocalProductFlag(
                                    flag.textAoc,
                                    flag.backgroundAoc,
                                    flag.textColorAoc,
                                    flag.priority
                                )
                            } else if (ProductFlagType.PROMOTION.type == flagType || ProductFlagType.MARKETING.type == flagType) {
                                return LocalProductFlag(
                                    flag.text1,
                                    flag.backgroundAoc,
                                    flag.textColorAoc,
                                    flag.priority
                                )
                            }
                        }
                    }
                }
            }
            return null
        }

    /**
     * The discount is rounded down, not to the nearest multiple; for example 27.9 gives
     * floor(5.58) = 5, times 5 = 25, so the tag is "-25%". The brand discount list is not checked
     * here; callers use shouldHideTag for that.
     */
    val tag: String?
        get() {
            remoteProductDetailsMainDetails?.let {
                it.cActualDiscount?.let { discount ->
                    return getRoundDiscountPercentageToNearestMultipleOf5(discount)
                }
            }
            return null
        }
    /**
     * Builds a new list on each access. Each non-null variant info becomes one shade, whose name
     * and orderable state are looked up in the payload's variants by matching productId.
     */
    val variantShadesItems: MutableList<ShadeItem>
        get() {
            val result = mutableListOf<ShadeItem>()
            remoteProductDetailsMainDetails?.let {
                it.cVariantInfo?.forEach { variantInfo ->
                    variantInfo?.let { item ->
                        val shade =
                            ShadeItem(item.productId, false, item.swatchImage)
                        shade.shadeName = getVariantDisplayName(item.productId)
                        shade.hasFlag = isVariantOnSales(item)
                        shade.available = isVariantShadeOrderable(item.productId)
                        result.add(shade)
                    }
                }
            }
            return result
        }

    /**
     * Only the brand id "CHANE" gets recommendations; every other brand gets null even when
     * recommendations exist.
     */
    val recommendationsForSpecialBrand: List<String?>?
        get() {
            return if (brandId == "CHANE") {
                remoteProductDetailsMainDetails?.recommendations?.map { it?.recommendedItemId }
            } else null
        }

    //Variant fields details fields
    private fun isVariantShadeOrderable(variantId: String?): Boolean {
        // Linear scan over the variants; true only if a variant with the same productId is
        // orderable. An unknown id, or no variants, gives false.
        remoteProductDetailsMainDetails?.let {
            it.variants?.forEach { variant ->
                if (variantId == variant?.productId && variant?.orderable == true) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Takes the first variant whose productId matches and whose variationValues is present, then
     * its displayName; null when none matches.
     */
    private fun getVariantDisplayName(variantId: String?): String? {
        var displayName: String? = null
        remoteProductDetailsMainDetails?.let { product ->
            product.variants?.let { variants ->
                variants.find {
                    variantId == it?.productId && it?.variationValues != null
                }?.variationValues?.displayName?.let {
                    displayName = it
                }
            }
        }
        return displayName
    }

    private fun isVariantOnSales(variantInfo: CVariantInfo?): Boolean {
        // A variant counts as on sale whenever its sales price is anything other than exactly 0.0.
        return variantInfo?.cSalesPrice != 0.0
    }

    val averageRating: Float?
        get() {
            remoteProductDetailsMainDetails?.let {
                // The rating goes through its string form, so whatever value it holds must print
                // as text that toFloat can parse.
                return it.cBvAverageRating?.toString()?.toFloat()
            }
            return null
        }

    val reviewsCount: Int
        get() {
            remoteProductDetailsMainDetails?.let {
                // A missing review count is reported as 0, not null.
                return it.cBvReviewCount?.toInt() ?: 0
            }
            return 0
        }

    fun getVariantCount(): Int {
        return remoteProductDetailsMainDetails?.variants?.size ?: 0
    }

    val name: String?
        get() {
            remoteProductDetailsMainDetails?.let {
                // Each " - " separator becomes a line break, e.g. "Rouge - Lipstick" becomes
                // "Rouge" and "Lipstick" on two lines.
                return it.name?.replace(" - ".toRegex(), "\n")
            }
            return null
        }

    val variantId: String?
        get() {
            remoteProductDetailsMainDetails?.let {
                // Falls back to the master product id when there is no default variant;
                // getDefaultVariantOrMasterId gives the same result.
                return it.cDefaultVariantId ?: it.id
            }
            return null
        }

    val variantName: String?
        get() {
            remoteProductDetailsMainDetails?.let {
                // The default variation attribute name is preferred; the plain variantName is only
                // used when that is null, with the same line-break substitution.
                return it.cDefaultVariationAttributeName?.replace(" - ".toRegex(), "\n")
                    ?: it.variantName?.replace(" - ".toRegex(), "\n")
            }
            return null
        }

    val brand: String?
        get() {
            remoteProductDetailsMainDetails?.let {
                // Middle East markets show the name from the cBrand field; all other markets show
                // the plain brand field.
                return if (MarketConfig.isMiddleEastMarket()) {
                    it.cBrand?.name
                } else {
                    it.brand
                }
            }
            return null
        }

    val brandId: String?
        get() {
            // Requires a non-null payload. cBrand may arrive either as a plain string id or as a
            // CBrand object; any other value yields null.
            remoteProductDetailsMainDetails!!.let {
                when (it.cBrand) {
                    is String -> {
                        return it.cBrand as String?
                    }
                    is CBrand -> {
                        return it.cBrand?.id
                    }
                    else -> return null
                }
            }
        }

    val brandBanner: String?
        get() {
            val banner = remoteProductDetailsMainDetails?.cBrandLogo?.thumbnail
            // An empty thumbnail string is reported as null, so callers only need a null check.
            if (!banner.isNullOrEmpty()) {
                return banner
            }
            return null
        }

    val formattedActualPrice: String?
        get() {
            if (currency != null && remoteProductDetailsMainDetails?.cPrice != null) {
                // Formats with the local helper (decimal format, a space, then the currency
                // symbol), whereas the prior price goes through CurrencyUtils.
                return getPriceDecimalFormatAndCurrency(
                    currency!!,
                    remoteProductDetailsMainDetails.cPrice
                )
            }
            return null
        }

    val formattedPriorPrice: String?
        get() {
            if (currency != null && remoteProductDetailsMainDetails?.cPriorPrice != null) {
                return CurrencyUtils.getPriceDecimalFormatAndCurrencyFromCurrencyCode(
                    currency!!,
                    remoteProductDetailsMainDetails.cPriorPrice
                )
            }
            return null
        }

    fun getMinPrice(): String? {
        // Null when either the currency or the minimum price is missing.
        if (currency != null && null != remoteProductDetailsMainDetails?.cMinPrice) {
            return getPriceDecimalFormatAndCurrency(
                currency!!,
                remoteProductDetailsMainDetails.cMinPrice
            )
        }
        return null
    }

    fun getFormattedPricePerUnit(): String? {
        remoteProductDetailsMainDetails?.let {
            val pricePerUnit = it.cPricePerUnit
            val currencyCode = currency
            if (currencyCode != null && pricePerUnit != null) {
                val priceDecimalFormat =
                    CurrencyUtils.getPriceDecimalFormatAndCurrencyFromCurrencyCode(
                        currencyCode,
                        pricePerUnit
                    )
                val pricePerQuantityUnit = it.cPricePerQuantityUnit
                if (priceDecimalFormat != null && pricePerQuantityUnit != null) {
                    // Result has the form "<formatted price>* /<quantity unit>"; null when the
                    // price, its formatting or the unit is missing.
                    return priceDecimalFormat + "* /" + pricePerQuantityUnit
                }
            }
        }
        return null
    }

    fun isVariantAvailable(): Boolean? {
        // Null when there is no warehouse stock data; otherwise true for every status except the
        // out-of-stock status.
        return remoteProductDetailsMainDetails?.cDeliveryAvailabilityData?.warehouseStock?.let {
            StockStatus.OUT_OF_STOCK.status != it.status
        }
    }

    val shouldShowOnlyStandardPrice: Boolean
        get() {
            // True only when a standard price exists and no sales price does;
            // shouldShowOldAndSalesPrice covers the case where both exist.
            return if (formattedActualPrice != null && getSalesPrice() == null)
                true
            else
                false
        }

    fun isWishListAble(): Boolean {
        // Products are wish-listable unless the lowercased brand id is in the list; a missing list
        // or brand id allows it.
        return brandsNoWishList?.let { nonNullBrandsNoWishList ->
            brandId?.let { id ->
                return !nonNullBrandsNoWishList.contains(id.lowercase())
            }
            true
        } ?: true
    }

    fun shouldHideRatingStars(): Boolean {
        val currentBrandId = brandId
        // A switch explicitly set to false hides the stars for every brand; a null switch falls
        // through to the per-brand list check.
        if (shouldActivateBazaarVoice == false) return true
        return currentBrandId?.let { id ->
            noRatingSeparatedBrandsList?.let {
                noRatingSeparatedBrandsList?.contains(id.lowercase())
            } ?: false
        } ?: false
    }

    fun getImagesUrls(): MutableList<String> {
        val urls = mutableListOf<String>()
        // Groups are appended in a fixed order: default variant images, then imageGroups, then
        // cImageGroups, with no duplicate removal.
        remoteProductDetailsMainDetails?.let {
            urls.addAll(getAllImages(it.cDefaultVariantImageGroups))

            urls.addAll(getAllImages(it.imageGroups))

            urls.addAll(getAllImages(it.cImageGroups))
        }
        return urls
    }

    fun getDefaultVariantImageUrl(): String? {
        return remoteProductDetailsMainDetails?.let {
            // Only the first image of the first default variant group is used, and only its
            // disBaseLink, with no fallback to link.
            it.cDefaultVariantImageGroups?.getOrNull(0)?.images?.getOrNull(0)?.disBaseLink
        }
    }

    val areEngravingOptionsAvailable: Boolean
        get() {
            return remoteProductDetailsMainDetails?.cEngrave == true
        }

    private fun getAllImages(imageGroups: MutableList<ImageGroup?>?): MutableList<String> {
        val result = mutableListOf<String>()
        // A null or empty group list yields an empty result.
        if (imageGroups?.isEmpty() == false) {
            /**
             * By default display the hi-res image group.
             * If an imageViewType is set, display that view type instead.
             * If neither group is found, return an empty list.
             */
            var images =
                imageGroups.find { it?.viewType?.lowercase(Locale.ROOT) == HI_RES }?.images

            // This match is case-sensitive, unlike the hi-res lookup. Once a view type is
            // configured it replaces the hi-res result even if no group matches, so hi-res is not
            // used as a fallback.
            imageViewType?.let { viewType ->
                images = imageGroups.find { it?.viewType == viewType }?.images
            }

            // Each image contributes its disBaseLink when present, otherwise its link; images with
            // neither are skipped.
            images?.forEach { image ->
                image?.disBaseLink?.let {
                    result.add(it)
                } ?: image?.link?.let {
                    result.add(it)
                }
            }
        }

        return result
    }

    //Youtube video part
    fun getYoutubeVideos(): MutableList<String>? {
        // Collects up to three video ids in field order, skipping any that are missing or fail to
        // parse, and returns null rather than an empty list when none remain.
        remoteProductDetailsMainDetails?.let {
            val videoList = mutableListOf<String>()
            convertUrlToYoutubeVideoId(it.youtube1)?.let {
                videoList.add(it)
            }
            convertUrlToYoutubeVideoId(it.youtube2)?.let {
                videoList.add(it)
            }
            convertUrlToYoutubeVideoId(it.youtube3)?.let {
                videoList.add(it)
            }
            return if (videoList.size > 0)
                videoList
            else null
        }
        return null
    }

    fun getIngredientsText(): String? {
        return remoteProductDetailsMainDetails?.cIngredients?.let {
            // Html.fromHtml drops the markup so only the plain text is returned; the other section
            // getters below that call it follow the same rule, and a missing field gives null.
            return Html.fromHtml(it)
                .toString()
        }
    }

    fun getTestResultsText(): String? {
        return remoteProductDetailsMainDetails?.cTestResults?.let {
            return Html.fromHtml(it)
                .toString()
        }
    }

    fun getOlfactoryNotesText(): String? {
        return remoteProductDetailsMainDetails?.cOlfactoryNotes?.let {
            return Html.fromHtml(it)
                .toString()
        }
    }

    fun getUsagePrecautionsText(): String? {
        return remoteProductDetailsMainDetails?.cUsage?.let {
            return Html.fromHtml(it)
                .toString()
        }
    }

    fun getTravelMiniSizeProductId(): String? {
        // Only products approved for airplane travel that have at least one product link get an
        // id, namely the first link's target product id.
        return if (remoteProductDetailsMainDetails?.airplaneApprovalEnabled == true && !remoteProductDetailsMainDetails.productsLinks.isNullOrEmpty()) {
            remoteProductDetailsMainDetails.productsLinks?.getOrNull(0)?.targetProductId
        } else null
    }

    fun getCompositionText(): String? {
        return remoteProductDetailsMainDetails?.cComposition?.let {
            return Html.fromHtml(it)
                .toString()
        }
    }

    fun getProductInfo(): String? {
        // Returned as stored, without HTML conversion, unlike the text sections around it.
        remoteProductDetailsMainDetails?.let {
            it.cProductDetails?.let { details ->
                return details
            }
        }

        return null
    }

    fun getWhyDoWeLoveItText(): String? {
        return remoteProductDetailsMainDetails?.cProductWhyDoWeLoveIt?.let {
            return Html.fromHtml(it)
                .toString()
        }
    }

    fun getTipsText(): String? {
        return remoteProductDetailsMainDetails?.cTips?.let {
            return Html.fromHtml(it)
                .toString()
        }
    }

    fun getMoreInfoText(): String? {
        return remoteProductDetailsMainDetails?.cMoreInfo?.let {
            return Html.fromHtml(it)
                .toString()
        }
    }

    fun getLongDescription(): String? {
        // Also returned raw, with no HTML conversion.
        remoteProductDetailsMainDetails?.let {
            it.longDescription?.let { details ->
                return details
            }
        }

        return null
    }

    //To calcul the reduce price
    fun getSalesPrice(): String? {
        // Null when there is no sales price; both price-visibility flags depend on this being null
        // or not.
        if (currency != null && null != remoteProductDetailsMainDetails?.cSalesPrice) {
            return getPriceDecimalFormatAndCurrency(
                currency!!,
                remoteProductDetailsMainDetails.cSalesPrice
            )
        }
        return null
    }

    val shouldShowOldAndSalesPrice: Boolean
        get() {
            return if (formattedActualPrice != null && getSalesPrice() != null)
                true
            else
                false
        }

    // Keeps the part after the last "/" and before the last "|", if any
    private fun convertUrlToYoutubeVideoId(youtubeURL: String?): String? {
        var id: String? = null
        if (youtubeURL != null && youtubeURL.trim { it <= ' ' }.isNotEmpty()) {
            try {
                val startIndex = youtubeURL.lastIndexOf("/") + 1
                val endIndex = youtubeURL.lastIndexOf("|")
                id = if (endIndex != -1) {
                    youtubeURL.substring(startIndex, endIndex)
                } else {
                    youtubeURL.substring(startIndex)
                }
            } catch (e: Exception) {
                Aoc2Log.e(TAG, "Unable to extract video ID from $youtubeURL")
            }
        }
        return id
    }

    private fun getRoundDiscountPercentageToNearestMultipleOf5(tag: Double?): String? {
        return tag?.let {
            // Divides by 5, floors, multiplies back by 5, then wraps the number in the minus and
            // percent signs.
            MINUS + Math.floor(it / 5).toInt() * 5 + PERCENTAGE
        }
    }

    private fun getPriceDecimalFormatAndCurrency(currency: String, price: Double?): String? {
        return if (price != null)
            // Null price gives null; otherwise the decimal-formatted amount, one space, then the
            // symbol for the currency code.
            FormatterUtils.decimalFormat.format(price) + " " + CurrencyUtils.getSymbolFromCurrencyCode(
                currency
            )
        else null
    }

    fun getPriceRealValue(): StringData? {
        // Produces a string resource id plus a replacement map whose "{{value}}" placeholder is
        // filled with the formatted real-value price; null when the currency or the real value is
        // missing.
        currency?.let {
            if (remoteProductDetailsMainDetails?.cRealValuePrice != null) {
                val priceWithCurrency =
                    CurrencyUtils.getPriceDecimalFormatAndCurrencyFromCurrencyCode(
                        it,
                        remoteProductDetailsMainDetails?.cRealValuePrice
                    )
                val replaceMap = HashMap<String, String?>()
                replaceMap["{{value}}"] = priceWithCurrency
                return StringData(R.string.real_value_text, replaceMap as Map<String, String>)
            }
        }
        return null
    }

    val variantBreadCrumbTrail: String
        get() {
            val stringBuilder = StringBuilder()
            // Each label is lowercased with the default locale and followed by "/", so ["Makeup",
            // "Lips"] gives "makeup/lips/"; no labels give an empty string.
            remoteProductDetailsMainDetails?.cItemCategory?.breadcrumbLabel?.forEach { breadcrumbLabel ->
                stringBuilder.append(breadcrumbLabel?.lowercase(Locale.getDefault()))
                stringBuilder.append("/")
            }
            return stringBuilder.toString()
        }

    fun getTopCategory(): String? {
        // The first breadcrumb label; null when there are no labels.
        return remoteProductDetailsMainDetails?.cItemCategory?.breadcrumbLabel?.takeIf { it.isNotEmpty() }
            ?.getOrNull(0)
    }

    fun getCategory(): String? {
        // The second breadcrumb label, or null when there are fewer than two.
        return remoteProductDetailsMainDetails?.cItemCategory?.breadcrumbLabel?.takeIf { CollectionUtils.indexNotOutOfBounds(it, 1) }
            ?.getOrNull(1)
    }

    fun getSubCategory(): String? {
        // The third breadcrumb label, or null when there are fewer than three.
        return remoteProductDetailsMainDetails?.cItemCategory?.breadcrumbLabel?.takeIf {
            CollectionUtils.indexNotOutOfBounds(
                it,
                2
            )
        }?.getOrNull(2)
    }

    fun getBreadcrumbLabel(): MutableList<String>? {
        // An empty label list is reported as null.
        return remoteProductDetailsMainDetails?.cItemCategory?.breadcrumbLabel?.takeIf { it.isNotEmpty() }
    }

    fun getDefaultVariantOrMasterId() : String? {
        remoteProductDetailsMainDetails?.let {
            it.cDefaultVariantId?.let { defaultVariantId ->
                return defaultVariantId
            }
        }
        return remoteProductDetailsMainDetails?.id;
    }

    //Brand part
    fun shouldHideFlag(): Boolean {
        // True only when the lowercased brand id is in the no-flag list; a missing id or list
        // gives false. The flag getter calls this itself.
        return brandId?.let { id ->
            return noFlagSpecialBrandsList?.let {
                noFlagSpecialBrandsList?.contains(id.lowercase())
            } ?: false
        } ?: false
    }

    fun shouldHideTag(): Boolean {
        // Same membership rule, using the no-discount list; the tag getter does not call this, so
        // callers must check it.
        return brandId?.let { id ->
            return brandsNoDiscountList?.let {
                brandsNoDiscountList?.contains(id.lowercase())
            } ?: false
        } ?: false
    }

    fun shouldHideCrossedPrice(): Boolean {
        // Same membership rule, using the no-crossed-price list.
        return brandId?.let { id ->
            return brandsNoCrossedPriceList?.let {
                brandsNoCrossedPriceList?.contains(id.lowercase())
            } ?: false
        } ?: false
    }

    companion object {
        private const val MINUS = "-"
        private const val PERCENTAGE = "%"
        private const val TAG = "ProductMainDetailsUtils"
        /**
         * Compared against view types lowercased with the root locale, so it must stay lowercase.
         */
        private const val HI_RES = "hi-res"
    }
}
