/*
 * Converts a RemoteBasket into a local basket model. The constructor wraps each remote product
 * item in a LocalBasketItem and copies totals, coupons, loyalty, VAT and shipping data. It also
 * adds up a savings figure from item and order price adjustments. Before each item is stored it
 * receives the basket currency, the basket-level bonus discount lines and the gift-with-purchase
 * promos; once all items exist, each one also gets the count of bonus lines that match some item.
 * Apart from the operation type and the coupon list, which have setters, values are fixed at
 * construction, and numeric fields stay 0 when the remote value is null.
 */
package fr.valnodor.aoc2.data.basket.local;

import fr.valnodor.aoc2.data.basket.BasketViewModelImpl;
import fr.valnodor.aoc2.data.basket.remote.BasketItem;
import fr.valnodor.aoc2.data.basket.remote.BonusDiscountLineItem;
import fr.valnodor.aoc2.data.basket.remote.CLoyaltyInfo;
import fr.valnodor.aoc2.data.basket.remote.CouponItem;
import fr.valnodor.aoc2.data.basket.remote.PriceAdjustment;
import fr.valnodor.aoc2.data.basket.remote.RemoteBasket;
import fr.valnodor.aoc2.servicecalls.MarketConfig;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;
import fr.valnodor.aoc2.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocalBasket {
    private final List<LocalBasketItem> localBasketItems = new ArrayList<>();
    private final String currency;
    private final String localBasketId;
    private double subTotal;
    private double total;
    private double cLoyaltyPointPotentiallyGained;
    /**
     * Total savings: over all items, either the absolute amounts of their price adjustments or the
     * list-minus-sale price difference, plus the absolute amounts of all order-level adjustments.
     */
    private double economy;
    private double shippingTotal = 0.0;
    /**
     * Starts as INIT; only callers change it, through setBasketOperationType.
     */
    private BasketViewModelImpl.BasketOperationType basketOperationType = BasketViewModelImpl.BasketOperationType.INIT;
    /**
     * Empty until the remote basket carries coupons; can be replaced through setLocalCouponItems.
     */
    private List<CouponItem> localCouponItems = new ArrayList<>();
    private List<PriceAdjustment> orderPriceAdjustments = new ArrayList<>();
    private List<BonusDiscountLineItem> bonusDiscountLineItems = new ArrayList<>();
    /**
     * Taken from the first order-level price adjustment only; stays null when there is none.
     */
    private String orderEconomyInfo;
    private double orderEconomyPercentage;
    private LocalLoyaltyInfo localLoyaltyInfo;
    /**
     * Free-shipping threshold of the first shipment's method; stays 0 when any link of that chain
     * is missing.
     */
    private double freeDeliveryAmount;
    private final String cVATTitle;
    private final String cVATValue;
    /**
     * Filled only when MarketConfig.isPLMarket() returns true; 0 otherwise.
     */
    private double cBonusProductTotal;

    public LocalBasket(RemoteBasket remoteBasket, Aoc2SharedPreferences aoc2SharedPreferences) {
        currency = remoteBasket.getCurrency();
        localBasketId = remoteBasket.getBasketId();

        if (remoteBasket.getProductItems() != null) {
            for (BasketItem remoteBasketItem : remoteBasket.getProductItems()) {
                // The currency must be set on the remote item before wrapping, because
                // LocalBasketItem copies it in its constructor and returns it from getCurrency.
                remoteBasketItem.setCurrency(currency);
                LocalBasketItem localBasketItem = new LocalBasketItem(remoteBasketItem, aoc2SharedPreferences);
                // Every item receives the same basket-level bonus discount lines and
                // gift-with-purchase promos, not only the ones that concern it.
                localBasketItem.setLocalBonusDiscountLineItems(remoteBasket.getBonus_discount_line_items());

                localBasketItem.setGwpPromos(remoteBasket.getCGwpPromos());

                localBasketItems.add(localBasketItem);
                // An item with an adjustment array counts its adjustments' absolute amounts, even
                // when that array is empty (adding 0). Only items with no array fall back to the
                // list versus sale price difference.
                if (remoteBasketItem.getPrice_adjustments() != null) {
                    economy += getBasketItemCouponEconomy(remoteBasketItem);
                } else {
                    if (remoteBasketItem.getCSalesPrice() != null && remoteBasketItem.getCPrice() != null
                            && !remoteBasketItem.getCSalesPrice().equals(remoteBasketItem.getCPrice()) && remoteBasketItem.getQuantity() != null) {
                        // For example, price 50, sale price 40 and quantity 3 add (50 - 40) * 3 =
                        // 30; a sale price above the list price would subtract from the total.
                        double basketItemEconomy = (remoteBasketItem.getCPrice() - remoteBasketItem.getCSalesPrice()) * remoteBasketItem.getQuantity();
                        economy += basketItemEconomy;
                    }
                }
            }

            // Order adjustments are read only when the basket has a product item array.
            if (remoteBasket.getOrder_price_adjustments() != null) {
                // The clone makes the list independent of the remote array; Arrays.asList gives a
                // fixed-size list, so adding or removing throws UnsupportedOperationException.
                orderPriceAdjustments = Arrays.asList(remoteBasket.getOrder_price_adjustments().clone());
                economy += getOrderEconomy(orderPriceAdjustments);
                setOrderAdjustmentInfo(orderPriceAdjustments);
            }
        }

        // Must be assigned before countBonusDiscountLineItems runs below, since that method
        // iterates this field; without it every item would get a count of 0.
        if (CollectionUtils.isNotEmpty(remoteBasket.getBonus_discount_line_items())) {
            bonusDiscountLineItems = Arrays.asList(remoteBasket.getBonus_discount_line_items());
        }

        // The bonus line count is set once all items and bonus line items are known.
        int countBonusDiscountLineItems = countBonusDiscountLineItems();
        for (LocalBasketItem localBasketItem : localBasketItems) {
            localBasketItem.setCountBonusDiscountLineItems(countBonusDiscountLineItems);
        }

        // Like the bonus list, this fixed-size list is backed directly by the remote array.
        if (remoteBasket.getCoupon_items() != null) {
            localCouponItems = Arrays.asList(remoteBasket.getCoupon_items());
        }

        if (remoteBasket.getProductSubTotal() != null) {
            subTotal = remoteBasket.getProductSubTotal();
        }

        if (remoteBasket.getOrder_total() != null) {
            total = remoteBasket.getOrder_total();
        }

        if (remoteBasket.getCLoyaltyPointPotentiallyGained() != null) {
            cLoyaltyPointPotentiallyGained = remoteBasket.getCLoyaltyPointPotentiallyGained();
        }

        if (remoteBasket.getShipping_total() != null) {
            shippingTotal = remoteBasket.getShipping_total();
        }

        if (remoteBasket.getCLoyaltyInfo() != null) {
            CLoyaltyInfo cLoyaltyInfo = remoteBasket.getCLoyaltyInfo();
            localLoyaltyInfo = new LocalLoyaltyInfo(cLoyaltyInfo);
        }

        // Only the first shipment is checked; thresholds of later shipments are ignored.
        if (CollectionUtils.isNotEmpty(remoteBasket.getShipments())
                && remoteBasket.getShipments()[0].getShipping_method() != null
                && remoteBasket.getShipments()[0].getShipping_method().getCFreeShippingThreshold() != null) {
            freeDeliveryAmount = remoteBasket.getShipments()[0].getShipping_method().getCFreeShippingThreshold();
        }

        cVATTitle = remoteBasket.getCVATTitle();
        cVATValue = remoteBasket.getCVATValue();

        if(MarketConfig.isPLMarket() && remoteBasket.getCBonusProductTotal() != null) {
            cBonusProductTotal = remoteBasket.getCBonusProductTotal();
        }
    }

    public List<LocalBasketItem> getLocalBasketItems() {
        return localBasketItems;
    }

    /**
     * Linear scan that returns the first item whose basket item id equals the argument, or null
     * when none matches or the basket is empty.
     */
    public LocalBasketItem getItemById(String basketItemId) {
        if (localBasketItems.size() > 0)
            for (LocalBasketItem item : localBasketItems) {
                if (item.getBasketItemId().equals(basketItemId))
                    return item;
            }

        return null;
    }

    /**
     * Returns the first item with the given product id; a null id returns null without scanning.
     */
    public LocalBasketItem getProductById(String productId) {
        if (productId != null && localBasketItems.size() > 0)
            for (LocalBasketItem item : localBasketItems) {
                if (item.getProductId().equals(productId))
                    return item;
            }

        return null;
    }

    public String getLocalBasketId() {
        return localBasketId;
    }

    public String getCurrency() {
        return currency;
    }

    public double getTotal() {
        return total;
    }

    /**
     * Both emptiness checks count only the wrapped items, not coupons or bonus lines.
     */
    public boolean isFilled() {
        return !isEmpty();
    }

    public boolean isEmpty() {
        return getNbItems() == 0;
    }

    public double getSubTotal() {
        return subTotal;
    }

    /**
     * Keeps item order and duplicates: two lines of the same product yield its id twice.
     */
    public List<String> getProductIdsList() {
        List<String> productIdsList = new ArrayList<>();
        if (getLocalBasketItems() != null) {
            for (LocalBasketItem basketItemProducts : getLocalBasketItems()) {
                productIdsList.add(basketItemProducts.getProductId());
            }
        }
        return productIdsList;
    }

    public double getLoyaltyPointPotentiallyGained() {
        return cLoyaltyPointPotentiallyGained;
    }

    public BasketViewModelImpl.BasketOperationType getBasketOperationType() {
        return basketOperationType;
    }

    public void setBasketOperationType(BasketViewModelImpl.BasketOperationType basketOperationType) {
        this.basketOperationType = basketOperationType;
    }

    private int getNbItems() {
        return localBasketItems.size();
    }

    public double getEconomy() {
        return economy;
    }

    public double getShippingTotal() {
        return shippingTotal;
    }

    /**
     * Sums absolute adjustment amounts so that discounts count as positive savings whatever their
     * sign; the single-adjustment branch gives the same result as the loop. For example,
     * adjustments of -5 and -2.5 give 7.5; null prices are skipped and an empty array gives 0.
     */
    private double getBasketItemCouponEconomy(BasketItem remoteBasketItem) {
        double economy = 0;

        PriceAdjustment[] priceAdjustments = remoteBasketItem.getPrice_adjustments();

        if (priceAdjustments != null && priceAdjustments.length > 0) {
            if (priceAdjustments.length == 1) {
                PriceAdjustment priceAdjustment = priceAdjustments[0];

                if (priceAdjustment.getPrice() != null) {
                    economy = Math.abs(priceAdjustment.getPrice());
                }
            } else {
                for (PriceAdjustment priceAdjustment : priceAdjustments) {
                    if (priceAdjustment.getPrice() != null) {
                        economy = economy + Math.abs(priceAdjustment.getPrice());
                    }
                }
            }
        }

        return economy;
    }

    public String getcVATTitle() {
        return cVATTitle;
    }

    public String getcVATValue() {
        return cVATValue;
    }

    /**
     * Same absolute-value sum as the per-item version, applied to order-level adjustments; an
     * empty list gives 0.
     */
    private double getOrderEconomy(List<PriceAdjustment> orderPriceAdjustments) {
        double economy = 0;

        for (PriceAdjustment priceAdjustment : orderPriceAdjustments) {
            if (priceAdjustment.getPrice() != null) {
                economy = economy + Math.abs(priceAdjustment.getPrice());
            }
        }

        return economy;
    }

    /**
     * Only the first adjustment supplies the text and the percentage; the percentage stays 0 when
     * the applied discount or its percentage is absent.
     */
    private void setOrderAdjustmentInfo(List<PriceAdjustment> orderPriceAdjustments) {
        if (orderPriceAdjustments.isEmpty()) {
            return;
        }
        PriceAdjustment priceAdjustment = orderPriceAdjustments.get(0);
        if (priceAdjustment != null) {
            orderEconomyInfo = priceAdjustment.getItem_text();
            if (priceAdjustment.getApplied_discount() != null && priceAdjustment.getApplied_discount().getPercentage() != null) {
                orderEconomyPercentage = priceAdjustment.getApplied_discount().getPercentage();
            }
        }
    }

    /**
     * Counts matching pairs, not distinct lines: each bonus discount line is counted once for
     * every item whose bonus line id equals its id, and a null id on either side never matches.
     * For example, one line with id A and two items both pointing to A give 2. The count is
     * recomputed from the current fields on each call.
     */
    public int countBonusDiscountLineItems() {
        List<BonusDiscountLineItem> bonusDiscountLineItems = new ArrayList<>();

        for (BonusDiscountLineItem bonusDiscountLineItem : this.bonusDiscountLineItems) {
            for (LocalBasketItem item : localBasketItems) {
                if (item.getBonusDiscountLineItemId() != null && bonusDiscountLineItem.getId() != null) {
                    if (item.getBonusDiscountLineItemId().equals(bonusDiscountLineItem.getId())) {
                        bonusDiscountLineItems.add(bonusDiscountLineItem);
                    }
                }
            }
        }

        return bonusDiscountLineItems.size();
    }

    public double getOrderEconomyPercentage() {
        return orderEconomyPercentage;
    }

    public String getOrderEconomyInfo() {
        return orderEconomyInfo;
    }

    public List<CouponItem> getLocalCouponItems() {
        return localCouponItems;
    }

    public void setLocalCouponItems(List<CouponItem> localCouponItems) {
        this.localCouponItems = localCouponItems;
    }

    public double getFreeDeliveryAmount() {
        return freeDeliveryAmount;
    }

    public List<PriceAdjustment> getOrderPriceAdjustments() {
        return orderPriceAdjustments;
    }

    public List<BonusDiscountLineItem> getBonusDiscountLineItems() {
        return bonusDiscountLineItems;
    }

    public LocalLoyaltyInfo getLocalLoyaltyInfo() {
        return localLoyaltyInfo;
    }

    /**
     * Boxes the primitive field, so the result is never null; it is 0 outside the PL market.
     */
    public Double getCBonusProductTotal() {
        return cBonusProductTotal;
    }
}
