/*
 * Captures one wish list product at construction, along with the currency, the image view type and
 * three brand lists from shared preferences. It then derives each tile value on demand. Prices go
 * through format, so a missing currency or price gives null. The brand id drives the hide rules
 * for the flag, the discount tag and the crossed price, and the warehouse stock status picks the
 * button.
 */
package fr.valnodor.aoc2.utils;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.data.productsdetails.local.StockStatus;
import fr.valnodor.aoc2.data.productsdetails.remote.maindetails.ImageGroup;
import fr.valnodor.aoc2.data.productslist.local.LocalProductFlag;
import fr.valnodor.aoc2.data.productslist.remote.Image;
import fr.valnodor.aoc2.data.productslist.remote.ProductFlag;
import fr.valnodor.aoc2.data.productslist.remote.ProductFlagType;
import fr.valnodor.aoc2.data.wishlist.remote.WishListPaginationResponse;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Wraps one wish list product and derives the display values of its tile, with the same brand
 * rules from shared preferences as the list tiles; its home stock decides between the add to
 * basket and the notify-me button.
 */
public class WishlistTileProductUtils {

    private static final String PERCENTAGE = "%";
    private static final String MINUS = "-";

    private final WishListPaginationResponse.Data.Product product;
    private final String currency;
    private final String imageViewType;
    private final List<String> noFlagSpecialBrandsList;
    private final List<String> brandsNoDiscountList;
    private final List<String> brandsNoCrossedPriceList;

    public WishlistTileProductUtils(WishListPaginationResponse.Data.Product product, Aoc2SharedPreferences sharedPreferences) {
        this.product = product;
        // The product's own currency wins over the shared preferences one. If both are null, every
        // formatted price is null.
        this.currency = product.getCurrency() != null ? product.getCurrency() : sharedPreferences.getCurrency();
        this.imageViewType = sharedPreferences.getImageViewType();
        this.noFlagSpecialBrandsList = sharedPreferences.getNoFlagSpecialBrandsIds();
        this.brandsNoDiscountList = sharedPreferences.getBrandsNoDiscountList();
        this.brandsNoCrossedPriceList = sharedPreferences.getBrandsNoCrossedPriceList();
    }

    public String getName() {
        // Each " - " becomes a line break, so "Rose - Eau de parfum" shows on two lines.
        return product.getName() != null ? product.getName().replaceAll(" - ", "\n") : null;
    }

    public String getBrand() {
        return product.getCBrand() != null ? product.getCBrand().getName() : null;
    }

    public String getBrandId() {
        return product.getCBrand() != null ? product.getCBrand().getId() : null;
    }

    public String getFormattedPrice() {
        return format(product.getCPrice());
    }

    public Double getPriceValue() {
        return product.getCPrice();
    }

    public String getSalesPrice() {
        return format(product.getCSalesPrice());
    }

    /** The price paid: the sales price, or the list price of a product not on sale (which has none). */
    public Double getSalesPriceValue() {
        return product.getCSalesPrice() != null ? product.getCSalesPrice() : product.getCPrice();
    }

    public StringData getPriceRealValue() {
        // Null when the currency or the value is missing, and then there is no real value line.
        String price = format(product.getCRealValuePrice());
        if (price == null) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        // Fills the {{value}} placeholder of real_value_text with the formatted price.
        params.put("{{value}}", price);
        return new StringData(R.string.real_value_text, params);
    }

    public String getTag() {
        if (product.getCActualDiscount() != null && !shouldHideTag()) {
            // Rounds the discount down to a multiple of 5: 23.7 gives "-20%" and 25 gives "-25%".
            return MINUS + ((int) Math.floor(product.getCActualDiscount() / 5) * 5) + PERCENTAGE;
        }
        return null;
    }

    public LocalProductFlag getFlag() {
        // Brands on the no-flag list get no flag, whatever their flags say.
        if (shouldHideFlag() || CollectionUtils.isEmpty(product.getCProductFlags())) {
            return null;
        }
        ProductFlag flag = ProductUtils.getHighestPriorityFlag(product.getCProductFlags());
        if (flag == null || flag.getType() == null) {
            return null;
        }
        // Dynamic flags show textAoc, and promotion and marketing flags show text1, both with the
        // Aoc colours. Any other type gives no flag.
        if (ProductFlagType.DYNAMIC.getType().equals(flag.getType())) {
            return new LocalProductFlag(flag.getTextAoc(), flag.getBackgroundAoc(), flag.getTextColorAoc(), flag.getPriority());
        } else if (ProductFlagType.PROMOTION.getType().equals(flag.getType()) || ProductFlagType.MARKETING.getType().equals(flag.getType())) {
            return new LocalProductFlag(flag.getText1(), flag.getBackgroundAoc(), flag.getTextColorAoc(), flag.getPriority());
        }
        return null;
    }

    public String getFormattedPricePerUnit() {
        String price = format(product.getCPricePerUnit());
        // Example: a price per unit of 12.5 with unit "kg" gives the formatted 12.5 followed by "*
        // /kg".
        return price != null ? price + "* /" + product.getCPricePerQuantityUnit() : null;
    }

    public boolean getShouldShowOnlyStandardPrice() {
        return getFormattedPrice() != null && getSalesPrice() == null;
    }

    public boolean getShouldShowOldAndSalesPrice() {
        // A brand on the no-crossed-price list turns this off even when both prices exist.
        return !shouldHideCrossedPrice() && getFormattedPrice() != null && getSalesPrice() != null;
    }

    /** The first image of the group of the preferred view type, else of the first group. */
    public String getImageRealUrl() {
        List<ImageGroup> groups = product.getImageGroups();
        if (CollectionUtils.isEmpty(groups)) {
            return null;
        }
        // Kept when no group matches the view type.
        ImageGroup group = groups.get(0);
        for (ImageGroup candidate : groups) {
            // A null imageViewType matches nothing, so the first group stays.
            if (candidate != null && imageViewType != null && Objects.equals(candidate.getViewType(), imageViewType)) {
                group = candidate;
                break;
            }
        }
        // A null first group, an empty image list or a null first image all give no URL.
        if (group == null || CollectionUtils.isEmpty(group.getImages()) || group.getImages().get(0) == null) {
            return null;
        }
        Image image = group.getImages().get(0);
        // Uses disBaseLink when present, else link.
        return image.getDisBaseLink() != null ? image.getDisBaseLink() : image.getLink();
    }

    public boolean shouldHideFlag() {
        String brandId = getBrandId();
        // This list matches ignoring case. The two lists below use contains on the lower-cased id,
        // so their entries must be lower case to match.
        if (brandId != null && noFlagSpecialBrandsList != null) {
            for (String specialBrand : noFlagSpecialBrandsList) {
                if (brandId.equalsIgnoreCase(specialBrand)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean shouldHideTag() {
        String brandId = getBrandId();
        // Example: the id "ABC" matches an entry "abc" but never an entry "ABC".
        return brandsNoDiscountList != null && brandId != null && brandsNoDiscountList.contains(brandId.toLowerCase(Locale.US));
    }

    public boolean shouldHideCrossedPrice() {
        String brandId = getBrandId();
        return brandsNoCrossedPriceList != null && brandId != null && brandsNoCrossedPriceList.contains(brandId.toLowerCase(Locale.US));
    }

    public String getCurrency() {
        return currency;
    }

    /** Home stock out: the tile offers notify-me. */
    public boolean showNotifyMe() {
        return StockStatus.OUT_OF_STOCK.getStatus().equals(getWarehouseStatus());
    }

    /** Home stock in: the tile offers add to basket. */
    public boolean showAddToBasket() {
        return StockStatus.IN_STOCK.getStatus().equals(getWarehouseStatus());
    }

    /**
     * Null when the availability data, the warehouse stock or its status is missing. Then neither
     * showNotifyMe nor showAddToBasket is true, the same as with any other status.
     */
    private String getWarehouseStatus() {
        return product.getCDeliveryAvailabilityData() != null && product.getCDeliveryAvailabilityData().getWarehouseStock() != null
                ? product.getCDeliveryAvailabilityData().getWarehouseStock().getStatus() : null;
    }

    private String format(Double price) {
        // Needs both a currency and a price. If either is missing it gives null, which the callers
        // turn into their own null or false.
        return currency != null && price != null ? CurrencyUtils.getPriceDecimalFormatAndCurrencyFromCurrencyCode(currency, price) : null;
    }
}
