/*
 * Derives what a product tile shows from one RemoteProductListDetails: name, image URL, formatted
 * prices, discount tag, flag, rating and count messages. Brand lists read from shared preferences
 * suppress tags, flags, ratings, crossed prices and wishlisting for some brands. The constructor
 * loads these lists and the image view type into static fields once, and every later instance
 * shares them. The static currency, by contrast, is overwritten by each construction. Getters
 * return null or false when the data they need is missing, and price getters format through
 * CurrencyUtils using the currency code.
 */
package fr.valnodor.aoc2.utils;

import android.os.Build;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.data.productslist.local.LocalProductFlag;
import fr.valnodor.aoc2.data.productslist.remote.Image;
import fr.valnodor.aoc2.data.productslist.remote.ImagesList;
import fr.valnodor.aoc2.data.productslist.remote.ProductFlag;
import fr.valnodor.aoc2.data.productslist.remote.ProductFlagType;
import fr.valnodor.aoc2.data.productslist.remote.RemoteProductListDetails;
import fr.valnodor.aoc2.data.productslist.remote.VariationTemplate;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class ListTileProductUtils {

    /**
     * The product this instance describes; it is set once in the constructor.
     */
    private final RemoteProductListDetails mRemoteProductListDetails;

    /**
     * These class variables will not change over time so they are static
     */

    private static List<String> noFlagSpecialBrandsList = null;
    private static List<String> noRatingSeparatedBrandsList = null;
    private static List<String> brandsNoWishList = null;
    private static List<String> brandsNoDiscountList = null;
    private static List<String> brandsNoCrossedPriceList = null;
    /**
     * An instance field, so unlike the static lists it is read from preferences for every new
     * instance.
     */
    private Boolean shouldActivateBazaarvoice = null;
    /**
     * Static and reassigned by every constructor call, so all instances see the currency of the
     * most recently constructed product.
     */
    private static String currency = null;
    /**
     * Preferred image group view type, used by getImageRealUrl.
     */
    private static String imageViewType = null;

    private static final String PERCENTAGE = "%";
    private static final String MINUS = "-";


    // ----------------------------------
    // CONSTRUCTOR
    // ----------------------------------

    public ListTileProductUtils(RemoteProductListDetails remoteProductListDetails, Aoc2SharedPreferences sharedPreferences) {
        mRemoteProductListDetails = remoteProductListDetails;

        // Each static cache is filled only while it is null; if preferences return null, the next
        // construction tries again.
        if (noFlagSpecialBrandsList == null) {
            noFlagSpecialBrandsList = sharedPreferences.getNoFlagSpecialBrandsIds();
        }
        if (noRatingSeparatedBrandsList == null) {
            noRatingSeparatedBrandsList = sharedPreferences.getNoRatingSpecialBrandsIds();
        }
        // Prefill currency from json, if it does not exists = fallback => get currency from shared pref
        currency = remoteProductListDetails.getCurrency();
        if (currency == null) {
            currency = sharedPreferences.getCurrency();
        }
        if (brandsNoWishList == null) {
            brandsNoWishList = sharedPreferences.getBrandsNoWishList();
        }

        if (imageViewType == null) {
            imageViewType = sharedPreferences.getImageViewType();
        }

        if (brandsNoDiscountList == null) {
            brandsNoDiscountList = sharedPreferences.getBrandsNoDiscountList();
        }

        if (brandsNoCrossedPriceList == null) {
            brandsNoCrossedPriceList = sharedPreferences.getBrandsNoCrossedPriceList();
        }

        if (shouldActivateBazaarvoice == null) {
            shouldActivateBazaarvoice = sharedPreferences.shouldActivateBazaarvoice();
        }
    }

    /**
     * When method, for example, is getTag and a product has 87,5% of discount,
     * the getTag method should call this private method to return the correct int
     * @param tag Discount percentage that we get from BE
     * @return Round number that has 5 as multiple
     */
    private String getRoundDiscountPercentageToNearestMultipleOf5(final Double tag) {
        // The discount is rounded down, not to the nearest multiple. For example, 87.5 gives
        // floor(17.5) = 17, times 5 = 85, so "-85%"; 4.9 gives "-0%".
        return MINUS + ((Integer) ((int) Math.floor(tag / 5) * 5)).toString() + PERCENTAGE;
    }


    // ----------------------------------
    // PUBLIC METHODS
    // ----------------------------------

    public String getName() {
        String name = null;
        if (mRemoteProductListDetails.getProductName() != null) {
            // Each " - " becomes a line break, so "Rouge - Matte" is shown on two lines.
            name = mRemoteProductListDetails.getProductName().replaceAll(" - ", "\n");
        }
        return name;
    }

    public String getImageRealUrl() {
        // first element in images list
        if (mRemoteProductListDetails.getImagesGroups() != null && !mRemoteProductListDetails.getImagesGroups().isEmpty()) {
            String realUrl = null;
            // This is the default when no group matches the preferred view type.
            ImagesList imageGroup = mRemoteProductListDetails.getImagesGroups().get(0);

            if (imageViewType != null) {
                // The first group whose view type equals the preferred type wins; if none matches,
                // the first group is kept.
                for (ImagesList i : mRemoteProductListDetails.getImagesGroups()) {
                    if (Objects.equals(i.getViewType(), imageViewType)) {
                        imageGroup = i;
                        break;
                    }
                }
            }

            if (imageGroup.getImages() != null && !imageGroup.getImages().isEmpty()) {
                // Only the first image is used.
                Image image = imageGroup.getImages().get(0);
                if (image != null) {
                    // disBaseLink is preferred over link. The result is null when the chosen group
                    // has no images or the first image has neither link.
                    if (image.getDisBaseLink() != null) {
                        realUrl = image.getDisBaseLink();
                    } else if (image.getLink() != null) {
                        realUrl = image.getLink();
                    }
                }
            }
            return realUrl;
        }
        // Null when the product has no image groups.
        return null;

    }

    public String getBrand() {
        return mRemoteProductListDetails.getBrand() != null ? mRemoteProductListDetails.getBrand().getName() : null;
    }

    public String getBrandId() {
        return mRemoteProductListDetails.getBrand() != null ? mRemoteProductListDetails.getBrand().getId() : null;
    }

    public LocalProductFlag getFlag() {
        LocalProductFlag localProductFlag = null;

        // Brand suppression is checked before any flag data is read.
        if (!shouldHideFlag()) {
            List<ProductFlag> productFlags = mRemoteProductListDetails.getProductFlags();

            if (CollectionUtils.isNotEmpty(productFlags)) {

                // Only the highest-priority flag is shown.
                ProductFlag productFlag = ProductUtils.getHighestPriorityFlag(productFlags);

                if (productFlag != null && productFlag.getType() != null) {

                    // Dynamic flags take their text from textAoc, while promotion and marketing
                    // flags use text1. Both keep the flag's background, text colour and priority.
                    // Any other type yields null.
                    if (ProductFlagType.DYNAMIC.getType().equals(productFlag.getType())) {
                        localProductFlag = new LocalProductFlag(productFlag.getTextAoc(), productFlag.getBackgroundAoc(), productFlag.getTextColorAoc(), productFlag.getPriority());
                    } else if (ProductFlagType.PROMOTION.getType().equals(productFlag.getType()) ||
                            ProductFlagType.MARKETING.getType().equals(productFlag.getType())) {
                        localProductFlag = new LocalProductFlag(productFlag.getText1(), productFlag.getBackgroundAoc(), productFlag.getTextColorAoc(), productFlag.getPriority());
                    }
                }
            }
        }
        return localProductFlag;
    }

    public String getTag() {
        // Null when there is no discount or the brand is in the no-discount list.
        if (mRemoteProductListDetails.getCActualDiscount() != null && !shouldHideTag()) {
            return getRoundDiscountPercentageToNearestMultipleOf5(mRemoteProductListDetails.getCActualDiscount());
        } else {
            return null;
        }
    }

    public StringData getStartingMessage() {
        // The "price variations" message appears only with more than one variant and a known
        // minimum price. For example, 3 variants with a min price show it; 1 variant does not.
        if (getVariantsCount() != null && getVariantsCount() > 1 && getMinPrice() != null) {
            return new StringData(R.string.products_plp_price_variations);
        } else {
            return null;
        }
    }

    public StringData getPriceRealValue() {
        if (currency != null && mRemoteProductListDetails.getCRealValuePrice() != null) {
            String price = CurrencyUtils.getPriceDecimalFormatAndCurrencyFromCurrencyCode(currency, mRemoteProductListDetails.getCRealValuePrice());
            Map<String, String> map_params = new HashMap<>();
            // The formatted price is stored under the literal placeholder key {{value}} for the
            // real_value_text resource.
            map_params.put("{{value}}", price);
            return new StringData(R.string.real_value_text, map_params);
        } else {
            return null;
        }
    }

    public String getPrice() {
        if (currency != null && mRemoteProductListDetails.getCPrice() != null) {
            return CurrencyUtils.getPriceDecimalFormatAndCurrencyFromCurrencyCode(currency, mRemoteProductListDetails.getCPrice());
        } else {
            return null;
        }
    }

    public String getFormattedPricePerUnit() {
        Double cPricePerUnit = mRemoteProductListDetails.getCPricePerUnit();
        if (currency != null && cPricePerUnit != null) {
            String price = CurrencyUtils.getPriceDecimalFormatAndCurrencyFromCurrencyCode(currency, cPricePerUnit);
            if (price != null) {
                // The unit is appended after "* /" to the formatted per-unit price.
                return price + "* /" + mRemoteProductListDetails.getCPricePerQuantityUnit();
            }
        }
        return null;
    }

    public String getProductSetTotalPrice() {
        if (currency != null && mRemoteProductListDetails.getTotalPrice() != null) {
            return CurrencyUtils.getPriceDecimalFormatAndCurrencyFromCurrencyCode(currency, mRemoteProductListDetails.getTotalPrice());
        } else {
            return null;
        }
    }

    public boolean shouldDisplayProductSetPromotionMessage() {
        // A null or false flag both give false.
        return (mRemoteProductListDetails != null && mRemoteProductListDetails.getShouldDisplayPromotionMessageAsPrice() != null && mRemoteProductListDetails.getShouldDisplayPromotionMessageAsPrice());
    }

    public boolean isProductSet() {
        return (mRemoteProductListDetails != null && mRemoteProductListDetails.isProductSet() != null && mRemoteProductListDetails.isProductSet());
    }

    public boolean areEngravingOptionsAvailable() {
        return (mRemoteProductListDetails != null && mRemoteProductListDetails.getCEngrave() != null && mRemoteProductListDetails.getCEngrave());
    }

    public String getSalesPrice() {
        if (currency != null && mRemoteProductListDetails.getCSalesPrice() != null) {
            return CurrencyUtils.getPriceDecimalFormatAndCurrencyFromCurrencyCode(currency, mRemoteProductListDetails.getCSalesPrice());
        } else {
            return null;
        }
    }

    public String getMinPrice() {
        if (currency != null && mRemoteProductListDetails.getCMinPrice() != null) {
            return CurrencyUtils.getPriceDecimalFormatAndCurrencyFromCurrencyCode(currency, mRemoteProductListDetails.getCMinPrice());
        } else {
            return null;
        }
    }

    public Float getAverageRating() {
        if (mRemoteProductListDetails.getAverageRating() != null && !shouldHideRatingStars()) {
            // Null also when shouldHideRatingStars is true for this brand or setting.
            return Float.valueOf(String.valueOf(mRemoteProductListDetails.getAverageRating()));
        } else {
            return null;
        }
    }

    public Integer getVariantsCount() {
        return mRemoteProductListDetails.getCVariantsCount();
    }

    private String getVariationTemplate() {
        return mRemoteProductListDetails.getCVariationTemplate();
    }

    public StringData getShadesCountMessage() {
        Integer variantsCount = getVariantsCount();
        // Only colour-template products with more than one variant get a shades message; the count
        // goes in both as {{count}} text and as a number.
        if (VariationTemplate.COLOR.getType().equals(getVariationTemplate()) && variantsCount != null
                && variantsCount > 1) {
            Map<String, String> params = new HashMap<>();
            params.put("{{count}}", String.valueOf(variantsCount));
            return new StringData(R.string.products_plp_shades_quantity, params, variantsCount);
        } else {
            return null;
        }
    }

    public StringData getProductSetCountMessage() {
        // A zero or null set count gives no message.
        if (mRemoteProductListDetails.getProductSetCount() != null && mRemoteProductListDetails.getProductSetCount() > 0) {
            int productSetCount = mRemoteProductListDetails.getProductSetCount();
            Map<String, String> params = new HashMap<>();
            params.put("{{count}}", String.valueOf(productSetCount));
            return new StringData(R.string.product_set_count, params, productSetCount);
        } else {
            return null;
        }
    }

    public boolean getShouldShowOnlyStandardPrice() {
        // This ignores the no-crossed-price list; a brand in that list with both prices gets false
        // here and false from getShouldShowOldAndSalesPrice.
        return (getPrice() != null && getSalesPrice() == null);
    }

    public boolean getShouldShowOldAndSalesPrice() {
        // Both the old and sales prices are shown only when the brand is not in the
        // no-crossed-price list.
        return (!shouldHideCrossedPrice() && getPrice() != null && getSalesPrice() != null);
    }

    public boolean shouldHideFlag() {
        boolean response = false;
        String brandId = getBrandId();
        if (brandId != null && noFlagSpecialBrandsList != null) {
            // On API 24 and later, the match is exact, ignoring case. Older versions match by
            // substring on lowercased text, so brand "ab" also matches the list entry "xabc".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                response = noFlagSpecialBrandsList.stream().anyMatch(brandId::equalsIgnoreCase);
            } else {
                for (String specialBrand : noFlagSpecialBrandsList) {
                    if (specialBrand.toLowerCase(Locale.US).contains(brandId.toLowerCase(Locale.US))) {
                        response = true;
                        break;
                    }
                }
            }
        }
        return response;
    }

    public boolean shouldHideTag() {
        String brandId = getBrandId();
        if (brandsNoDiscountList != null && brandId != null) {
            // Matching is exact against the lowercased brand ID, so a list entry matches only if
            // it is stored in lowercase.
            return brandsNoDiscountList.contains(brandId.toLowerCase(Locale.US));
        }
        return false;
    }

    public String getDefaultVariantOrMasterId() {
        // The default variant is preferred; the master product ID is used when there is none.
        String productId = mRemoteProductListDetails.getDefaultVariantId();
        if (productId == null) {
            productId = mRemoteProductListDetails.getProductId();
        }
        return productId;
    }

    public boolean shouldHideRatingStars() {
        String brandId = getBrandId();
        // Bazaarvoice switched off explicitly hides stars for every brand; a null setting does
        // not.
        if (shouldActivateBazaarvoice != null && !shouldActivateBazaarvoice) {
            return true;
        }
        if (brandId != null && noRatingSeparatedBrandsList != null) {
            for (String specialBrand : noRatingSeparatedBrandsList) {
                // Substring match on lowercased text, as in the pre-API-24 branch of
                // shouldHideFlag.
                if (specialBrand.toLowerCase(Locale.US).contains(brandId.toLowerCase(Locale.US))) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isWishListAble() {
        String brandId = getBrandId();
        if (brandsNoWishList != null && brandId != null) {
            // A listed brand cannot be wishlisted; a missing brand ID or list allows it.
            boolean isBrandInsideList = brandsNoWishList.contains(brandId.toLowerCase(Locale.US));
            return !isBrandInsideList;
        } else {
            return true;
        }
    }

    public String getCurrency() {
        // Returns the shared static value, which was set by the most recently constructed
        // instance.
        return currency;
    }

    public boolean shouldHideCrossedPrice() {
        String brandId = getBrandId();
        if (brandsNoCrossedPriceList != null && brandId != null) {
            return brandsNoCrossedPriceList.contains(brandId.toLowerCase(Locale.US));
        }
        return false;
    }

    public Integer getReviewCount() {
        if (mRemoteProductListDetails.getCBvReviewCount() != null) {
            // A missing review count is reported as 0, never null.
            return mRemoteProductListDetails.getCBvReviewCount().intValue();
        } else {
            return 0;
        }

    }
}
