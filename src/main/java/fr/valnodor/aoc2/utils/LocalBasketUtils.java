/*
 * Presents one basket line through the getters a product tile binds to. The constructor settles
 * the currency and reads four brand-id lists from shared preferences once; after that, every
 * getter derives its value from the wrapped BasketItem on each call. The brand checks compare the
 * line's brand id against those lists. The price layout flags build on getPrice, getSalesPrice and
 * shouldHideCrossedPrice, so changing one of those changes the flags too.
 */
package fr.valnodor.aoc2.utils;

import fr.valnodor.aoc2.data.basket.remote.BasketItem;
import fr.valnodor.aoc2.data.productslist.local.LocalProductFlag;
import fr.valnodor.aoc2.data.productslist.remote.ProductFlag;
import fr.valnodor.aoc2.data.productslist.remote.ProductFlagType;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;

import java.util.List;
import java.util.Locale;

/**
 * Wraps one basket line and derives the display values of its product tile, with the same brand
 * rules from shared preferences as the list tiles. A basket line has no image, rating, variants,
 * minimum or reference price, so those values are null.
 */
public class LocalBasketUtils {

    /**
     * Parts of the discount tag, such as "-35%".
     */
    private static final String PERCENTAGE = "%";
    private static final String MINUS = "-";

    private final BasketItem basketItem;
    private final String currency;
    /**
     * Brand ids that each turn off, for that brand, the flag, the wishlist, the discount tag and
     * the crossed-out price.
     */
    private final List<String> noFlagSpecialBrandsList;
    private final List<String> brandsNoWishList;
    private final List<String> brandsNoDiscountList;
    private final List<String> brandsNoCrossedPriceList;

    public LocalBasketUtils(BasketItem basketItem, Aoc2SharedPreferences sharedPreferences) {
        this.basketItem = basketItem;
        // The line's currency first, else the one of the preferences.
        this.currency = basketItem.getCurrency() != null ? basketItem.getCurrency() : sharedPreferences.getCurrency();
        this.noFlagSpecialBrandsList = sharedPreferences.getNoFlagSpecialBrandsIds();
        this.brandsNoWishList = sharedPreferences.getBrandsNoWishList();
        this.brandsNoDiscountList = sharedPreferences.getBrandsNoDiscountList();
        this.brandsNoCrossedPriceList = sharedPreferences.getBrandsNoCrossedPriceList();
    }

    public String getName() {
        return basketItem.getProduct_name();
    }

    public String getBrand() {
        return basketItem.getCBrand() != null ? basketItem.getCBrand().getName() : null;
    }

    public String getBrandId() {
        return basketItem.getCBrand() != null ? basketItem.getCBrand().getId() : null;
    }

    public String getTag() {
        if (basketItem.getCActualDiscount() != null && !shouldHideTag()) {
            // Rounds the discount down to a multiple of 5: 37 gives 37 / 5 → 7, times 5, so
            // "-35%".
            return MINUS + ((int) Math.floor(basketItem.getCActualDiscount() / 5) * 5) + PERCENTAGE;
        }
        return null;
    }

    public LocalProductFlag getFlag() {
        // A brand on the no-flag list hides flags even when the line has some, and a missing or
        // empty flag list also gives null.
        if (shouldHideFlag() || CollectionUtils.isEmpty(basketItem.getCProductFlag())) {
            return null;
        }
        // Among several flags, only the one ProductUtils ranks highest is shown; a flag without a
        // type shows nothing.
        ProductFlag flag = ProductUtils.getHighestPriorityFlag(basketItem.getCProductFlag());
        if (flag == null || flag.getType() == null) {
            return null;
        }
        // Dynamic flags take the AOC text, and promotion and marketing flags take text1, both with
        // the AOC background and text colours; any other type shows nothing.
        if (ProductFlagType.DYNAMIC.getType().equals(flag.getType())) {
            return new LocalProductFlag(flag.getTextAoc(), flag.getBackgroundAoc(), flag.getTextColorAoc(), flag.getPriority());
        } else if (ProductFlagType.PROMOTION.getType().equals(flag.getType()) || ProductFlagType.MARKETING.getType().equals(flag.getType())) {
            return new LocalProductFlag(flag.getText1(), flag.getBackgroundAoc(), flag.getTextColorAoc(), flag.getPriority());
        }
        return null;
    }

    public StringData getStartingMessage() {
        return null;
    }

    public StringData getPriceRealValue() {
        return null;
    }

    public String getPrice() {
        // Null when either the currency or the standard price is missing.
        return format(basketItem.getCPrice());
    }

    /** The plain number (BasketItemTileView parses it and formats it with the item's currency). */
    public String getSalesPrice() {
        return basketItem.getCSalesPrice() == null ? null : String.valueOf(basketItem.getCSalesPrice());
    }

    public String getMinPrice() {
        return null;
    }

    public String getFormattedPricePerUnit() {
        return null;
    }

    /**
     * getPrice is also null when there is no currency, so such a line shows neither price layout.
     */
    public boolean getShouldShowOnlyStandardPrice() {
        return getPrice() != null && getSalesPrice() == null;
    }

    /**
     * When the brand hides crossed prices and both prices exist, neither this nor
     * getShouldShowOnlyStandardPrice is true.
     */
    public boolean getShouldShowOldAndSalesPrice() {
        return !shouldHideCrossedPrice() && getPrice() != null && getSalesPrice() != null;
    }

    public String getImageRealUrl() {
        return null;
    }

    public Float getAverageRating() {
        return null;
    }

    public StringData getShadesCountMessage() {
        return null;
    }

    /**
     * Case-insensitive match of the brand id against the no-flag list; a missing id or list never
     * hides the flag.
     */
    public boolean shouldHideFlag() {
        String brandId = getBrandId();
        if (brandId != null && noFlagSpecialBrandsList != null) {
            for (String specialBrand : noFlagSpecialBrandsList) {
                if (brandId.equalsIgnoreCase(specialBrand)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unlike shouldHideFlag, this lower-cases the id with Locale.US and uses contains, so it
     * matches only list entries stored in lower case; a missing list or id never hides the tag.
     */
    public boolean shouldHideTag() {
        String brandId = getBrandId();
        return brandsNoDiscountList != null && brandId != null && brandsNoDiscountList.contains(brandId.toLowerCase(Locale.US));
    }

    /**
     * Always true, which matches the null from getAverageRating.
     */
    public boolean shouldHideRatingStars() {
        return true;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * A missing list or brand id leaves the product wishlistable; otherwise it uses the same
     * lower-case lookup as shouldHideTag.
     */
    public boolean isWishListAble() {
        String brandId = getBrandId();
        return brandsNoWishList == null || brandId == null || !brandsNoWishList.contains(brandId.toLowerCase(Locale.US));
    }

    /** The line's standard unit price, 0 when the basket gives none. */
    public double getCPrice() {
        return basketItem.getCPrice() != null ? basketItem.getCPrice() : 0;
    }

    /**
     * Same lower-case lookup on the crossed-price list; true turns off
     * getShouldShowOldAndSalesPrice.
     */
    public boolean shouldHideCrossedPrice() {
        String brandId = getBrandId();
        return brandsNoCrossedPriceList != null && brandId != null && brandsNoCrossedPriceList.contains(brandId.toLowerCase(Locale.US));
    }

    /**
     * Formats only when both the currency code and the price exist, else gives null, which the
     * price layout getters read as no price.
     */
    private String format(Double price) {
        return currency != null && price != null ? CurrencyUtils.getPriceDecimalFormatAndCurrencyFromCurrencyCode(currency, price) : null;
    }
}
