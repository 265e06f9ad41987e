/*
 * Wraps one remote basket product line for display, on top of the product details that
 * LocalProductMainDetails builds from the same remote item. The constructor copies quantity,
 * limits, stock and flags, and turns each price adjustment into a LocalPriceAdjustment. It also
 * parses engraving JSON with Gson and derives the price strings, price values and promotion name
 * from the sales price, the list price and the item's dynamic product flag. Bonus discount lines,
 * gift-with-purchase promos and the bonus line count are not part of the remote item; LocalBasket
 * supplies them through setters after construction, so their getters depend on those calls.
 */
package fr.valnodor.aoc2.data.basket.local;

import com.google.gson.Gson;

import fr.valnodor.aoc2.data.basket.remote.BasketItem;
import fr.valnodor.aoc2.data.basket.remote.BonusDiscountLineItem;
import fr.valnodor.aoc2.data.basket.remote.GwpPromosItem;
import fr.valnodor.aoc2.data.basket.remote.PriceAdjustment;
import fr.valnodor.aoc2.data.productsdetails.local.EngravingDetails;
import fr.valnodor.aoc2.data.productsdetails.local.SingleEngrave;
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails;
import fr.valnodor.aoc2.data.productslist.remote.ProductFlag;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;
import fr.valnodor.aoc2.utils.CollectionUtils;
import fr.valnodor.aoc2.utils.ProductUtils;
import fr.valnodor.aoc2.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

public class LocalBasketItem extends LocalProductMainDetails {
    private final String skuName;
    private final String basketItemId;
    private final String brandId;
    private final int stepQuantity;
    private final String itemText;
    private final Double cActualDiscount;
    private final String variantFinalPrice;
    private final String variantInitialPrice;
    private final boolean isVariantOnDiscount;
    private final String variantPromotionName;
    private final String pId;
    private final Double initialPriceValue;
    private final Double finalPriceValue;
    private final String currency;
    private final String bonusDiscountLineItemId;
    private final boolean isBonus;
    /**
     * Left null when the remote item carries no quantity.
     */
    private Integer quantity;
    /**
     * Per-unit price after item-level discounts; 0 when absent.
     */
    private double unitPriceAfterItemDiscount;
    private int minOrderQuantity;
    private double cLimitSkuNumber;
    private boolean isSample;
    private String couponCode;
    private double stockLevel;
    /**
     * Read once from shared preferences at construction, so later preference changes do not reach
     * this object.
     */
    private Boolean isRedDotActivated;
    private List<LocalPriceAdjustment> priceAdjustmentsDetails;
    private EngravingDetails engravingDetails;
    /**
     * Set by LocalBasket after every item of the basket is built; 0 until then.
     */
    private int countBonusDiscountLineItems;
    /**
     * Stays null unless setLocalBonusDiscountLineItems receives a non-empty array.
     */
    private List<LocalBonusDiscountLineItem> bonusDiscountLineItems;

    /**
     * Replaced by a fresh list on each setGwpPromos call.
     */
    private List<LocalPromotionBasket> localPromotionBaskets;
    /**
     * Holds the last legal text found by getGwpLegalText.
     */
    private String gwpLegalText;

    /**
     * Package-private, so only code in this package builds items; the superclass constructor runs
     * first on the same remote item and preferences.
     */
    LocalBasketItem(BasketItem remoteBasketItem, Aoc2SharedPreferences aoc2SharedPreferences) {
        super(remoteBasketItem, aoc2SharedPreferences);

        if (remoteBasketItem.getQuantity() != null) {
            quantity = remoteBasketItem.getQuantity();
        }

        if (remoteBasketItem.getPriceAfterItemDiscount() != null) {
            unitPriceAfterItemDiscount = remoteBasketItem.getPriceAfterItemDiscount();
        }

        if (remoteBasketItem.getMinOrderQuantity() != null) {
            minOrderQuantity = remoteBasketItem.getMinOrderQuantity();
        }

        if (remoteBasketItem.getCLimitSkuNumber() != null) {
            cLimitSkuNumber = remoteBasketItem.getCLimitSkuNumber();
        }

        if (remoteBasketItem.getCSample() != null) {
            isSample = remoteBasketItem.getCSample();
        }

        if (remoteBasketItem.getInventory() != null && remoteBasketItem.getInventory().getStockLevel() != null) {
            stockLevel = remoteBasketItem.getInventory().getStockLevel();
        }

        isRedDotActivated = aoc2SharedPreferences.isRedDotActivated();

        PriceAdjustment[] priceAdjustments = remoteBasketItem.getPrice_adjustments();

        // A null or empty adjustment array leaves both the detail list and the coupon code null.
        if (priceAdjustments != null && priceAdjustments.length > 0) {
            priceAdjustmentsDetails = new ArrayList<>();
            for (PriceAdjustment priceAdjustment : priceAdjustments) {
                // Objects.requireNonNull throws NullPointerException for an adjustment without an
                // applied discount, which aborts building the whole item.
                priceAdjustmentsDetails.add(new LocalPriceAdjustment(priceAdjustment.getCoupon_code(),
                        Objects.requireNonNull(priceAdjustment.getApplied_discount()),
                        priceAdjustment.getItem_text(),
                        priceAdjustment.getCLegalText(),
                        priceAdjustment.getCShowLegalTermsCart(),
                        priceAdjustment.getCIsStrikePromotion(),
                        priceAdjustment.getPromotion_id()));
            }
            // Only the first adjustment's coupon code is kept, even when there are several
            // adjustments.
            couponCode = priceAdjustments[0].getCoupon_code();
        }

        itemText = remoteBasketItem.getItem_text();
        // The same constant for every item; it is not read from the remote data.
        stepQuantity = 1;
        brandId = remoteBasketItem.getCBrand().getId();
        skuName = remoteBasketItem.getCSkuName();
        basketItemId = remoteBasketItem.getItem_id();
        cActualDiscount = remoteBasketItem.getCActualDiscount();
        variantFinalPrice = getVariantFinalPrice(remoteBasketItem);
        engravingDetails = setEngravingDetails(remoteBasketItem);
        // String.valueOf on a null Double yields the text "null", not a null reference.
        variantInitialPrice = String.valueOf(remoteBasketItem.getCPrice());
        // Must run before getVariantPromotionName below, which reads this field through
        // isVariantOnDiscount().
        isVariantOnDiscount = isVariantOnDiscount(remoteBasketItem);
        variantPromotionName = getVariantPromotionName(remoteBasketItem);

        // A missing bonus flag counts as not a bonus item.
        if (remoteBasketItem.getBonus_product_line_item() != null) {
            isBonus = remoteBasketItem.getBonus_product_line_item();
        } else {
            isBonus = false;
        }

        pId = remoteBasketItem.getC_pid();
        initialPriceValue = getProductInitialPriceValue(remoteBasketItem);
        finalPriceValue = getProductFinalPriceValue(remoteBasketItem);
        currency = remoteBasketItem.getCurrency();
        bonusDiscountLineItemId = remoteBasketItem.getBonus_discount_line_item_id();
    }

    public int getCountBonusDiscountLineItems() {
        return countBonusDiscountLineItems;
    }

    public void setCountBonusDiscountLineItems(int countBonusDiscountLineItems) {
        this.countBonusDiscountLineItems = countBonusDiscountLineItems;
    }

    /**
     * True only when the red dot preference was on at construction and the inherited exclusion
     * flag is present and true.
     */
    public Boolean shouldShowRedDot() {
        return isRedDotActivated && isCExcludedFromPromotion() != null && isCExcludedFromPromotion();
    }

    public int getQuantity() {
        return quantity;
    }

    @Nullable
    public String getSkuName() {
        return skuName;
    }

    public String getBasketItemId() {
        return basketItemId;
    }

    @Override
    public String getBrandId() {
        return brandId;
    }

    public double getPriceAfterItemDiscount() {
        return unitPriceAfterItemDiscount;
    }

    public int getMinOrderQuantity() {
        return minOrderQuantity;
    }

    public int getStepQuantity() {
        return stepQuantity;
    }

    public double getcLimitSkuNumber() {
        return cLimitSkuNumber;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getItemText() {
        return itemText;
    }

    public Double getcActualDiscount() {
        return cActualDiscount;
    }

    @Nullable
    public String getVariantFinalPrice() {
        return variantFinalPrice;
    }

    public String getVariantInitialPrice() {
        return variantInitialPrice;
    }

    /**
     * Returns the same value as getVariantInitialPrice.
     */
    @Nullable
    public String getInitialPrice() {
        return variantInitialPrice;
    }

    public boolean isVariantOnDiscount() {
        return isVariantOnDiscount;
    }

    public String getVariantPromotionName() {
        return variantPromotionName;
    }

    public String getBonusDiscountLineItemId() {
        return bonusDiscountLineItemId;
    }

    /**
     * Prefers the sales price; otherwise falls back to getPrice(), not to the list price that
     * getProductFinalPriceValue uses.
     */
    private String getVariantFinalPrice(BasketItem remoteBasketItem) {
        if (remoteBasketItem.getCSalesPrice() != null) {
            return remoteBasketItem.getCSalesPrice().toString();
        }
        return String.valueOf(remoteBasketItem.getPrice());
    }

    /**
     * Numeric counterpart of the final price: the sales price if present, else the list price;
     * null only for a null item.
     */
    public Double getProductFinalPriceValue(BasketItem remoteBasketItem) {
        if (remoteBasketItem != null && remoteBasketItem.getCSalesPrice() != null) {
            return remoteBasketItem.getCSalesPrice();
        } else if (remoteBasketItem != null) {
            return remoteBasketItem.getCPrice();
        } else {
            return null;
        }
    }

    public Double getProductInitialPriceValue(BasketItem remoteBasketItem) {
        if (remoteBasketItem != null) {
            return remoteBasketItem.getCPrice();
        } else {
            return null;
        }
    }

    /**
     * An item counts as on discount when its dynamic flag, as chosen by
     * ProductUtils.getDynamicFlag, exists and has a text1 value; the prices themselves are not
     * compared.
     */
    private boolean isVariantOnDiscount(BasketItem remoteBasketItem) {
        ProductFlag dynamicFlag = ProductUtils.getDynamicFlag(remoteBasketItem.getCProductFlag());
        return dynamicFlag != null && dynamicFlag.getText1() != null;
    }

    /**
     * Returns the flag's textAoc when filled, else text1 when filled, else null; it is also null
     * whenever the item is not on discount.
     */
    private String getVariantPromotionName(BasketItem remoteBasketItem) {
        ProductFlag dynamicFlag = ProductUtils.getDynamicFlag(remoteBasketItem.getCProductFlag());

        if (isVariantOnDiscount() && dynamicFlag != null) {
            String textAoc = dynamicFlag.getTextAoc();
            if (StringUtils.isFilled(textAoc)) {
                return textAoc;
            } else {
                String text1 = dynamicFlag.getText1();
                if (StringUtils.isFilled(text1)) {
                    return text1;
                }
            }
        }
        return null;
    }

    /**
     * Parses the engraving JSON into EngravingDetails, stores it in the field and returns it. With
     * no engraving data it returns the current field, which is null during construction.
     */
    public EngravingDetails setEngravingDetails(BasketItem remoteBasketItem) {
        if(remoteBasketItem.getEngraveDetails() != null) {
            return engravingDetails = new Gson().fromJson(remoteBasketItem.getEngraveDetails(), EngravingDetails.class);
        }
        return engravingDetails;
    }

    @Nullable
    public EngravingDetails getEngravingDetails() {
        return engravingDetails;
    }

    @Nullable
    public List<SingleEngrave> getEngravingDetailsList() {
        return engravingDetails != null ? engravingDetails.getEngravingDetailsList() : null;
    }

    /**
     * Returns 0 when there are no engraving details or they hold no list.
     */
    public int getNbEngravings() {
        return getEngravingDetailsList() != null ? getEngravingDetailsList().size() : 0;
    }

    public String getpId() {
        return pId;
    }

    public boolean isSample() {
        return isSample;
    }

    public boolean isBonus() {
        return isBonus;
    }

    /**
     * Casts the stored double to int, truncating toward zero: 3.9 becomes 3.
     */
    public int getStockLevel() {
        return (int) stockLevel;
    }

    public Double getInitialPriceValue() {
        return initialPriceValue;
    }

    public Double getFinalPriceValue() {
        return finalPriceValue;
    }

    public List<LocalBonusDiscountLineItem> getLocalBonusDiscountLineItems() {
        return bonusDiscountLineItems;
    }

    /**
     * LocalBasket passes the whole basket's bonus lines to every item. A null or empty array
     * leaves any earlier list unchanged, so a new item keeps null.
     */
    public void setLocalBonusDiscountLineItems(@Nullable BonusDiscountLineItem[] remoteBonusDiscountLineItems) {
        if (CollectionUtils.isNotEmpty(remoteBonusDiscountLineItems)) {
            bonusDiscountLineItems = new ArrayList<>();
            for (BonusDiscountLineItem bonusDiscountLineItem : remoteBonusDiscountLineItems) {
                bonusDiscountLineItems.add(new LocalBonusDiscountLineItem(bonusDiscountLineItem.getId(),
                        Arrays.asList(bonusDiscountLineItem.getBonus_products()),
                        bonusDiscountLineItem.getCoupon_code(),
                        bonusDiscountLineItem.getMax_bonus_items(),
                        bonusDiscountLineItem.getPromotion_id()
                ));
            }
        }
    }

    /**
     * The list is reset before it is filled, so after any call it is non-null. Promos with no
     * promotion, no promotion ID or no strike flag are skipped.
     */
    public void setGwpPromos(@Nullable GwpPromosItem[] remoteGwpPromos) {
        localPromotionBaskets = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(remoteGwpPromos)) {
            for (GwpPromosItem remoteGwpPromo : remoteGwpPromos) {
                if (remoteGwpPromo.getPromotion() != null && remoteGwpPromo.getPromotion().getID() != null && remoteGwpPromo.getPromotion().isStrikePromotion() != null) {
                    localPromotionBaskets.add(new LocalPromotionBasket(remoteGwpPromo.getPromotion().getID(),
                            remoteGwpPromo.getPromotion().isStrikePromotion(),
                            remoteGwpPromo.getPromotion().getPromotionLegals(),
                            remoteGwpPromo.getProducts()));
                }
            }
        }
    }

    /**
     * Returns the first non-null legal text among the promotion baskets and stores it. When none
     * has one, the previously stored value comes back, null if none was ever found. It relies on
     * setGwpPromos having run so that the list exists.
     */
    public String getGwpLegalText() {
        for (LocalPromotionBasket localPromotionBasket : getLocalPromotionBaskets()) {
            if (localPromotionBasket.getLegalText() != null) {
                gwpLegalText = localPromotionBasket.getLegalText();
                break;
            }
        }
        return gwpLegalText;
    }

    /**
     * Item-level currency copied from the remote item, which LocalBasket sets to the basket
     * currency before construction.
     */
    @Override
    @Nullable
    public String getCurrency() {
        return currency;
    }

    public List<LocalPriceAdjustment> getPriceAdjustmentsDetails() {
        return priceAdjustmentsDetails;
    }

    public List<LocalPromotionBasket> getLocalPromotionBaskets() {
        return localPromotionBaskets;
    }
}
