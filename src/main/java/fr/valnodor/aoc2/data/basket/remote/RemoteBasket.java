/*
 * Gson fills this basket from the commerce API response, and every field is null when its key is
 * absent, including the arrays. Getters hand out the stored array or list itself, not a copy, so a
 * caller that writes into one changes the basket. The helper methods all walk productItems and
 * treat a missing array as no items rather than failing. The two setters let callers replace the
 * payment instruments and the applicable shipping methods after parsing.
 */
package fr.valnodor.aoc2.data.basket.remote;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A basket as the commerce API returns it.
 */
public class RemoteBasket {
    @SerializedName("basket_id")
    private String basketId;
    @SerializedName("currency")
    private String currency;
    @SerializedName("product_items")
    private BasketItem[] productItems;
    @SerializedName("bonus_discount_line_items")
    private BonusDiscountLineItem[] bonus_discount_line_items;
    @SerializedName("c_gwpPromos")
    private GwpPromosItem[] cGwpPromos;
    @SerializedName("order_price_adjustments")
    private PriceAdjustment[] order_price_adjustments;
    @SerializedName("coupon_items")
    private CouponItem[] coupon_items;
    @SerializedName("product_sub_total")
    private Double productSubTotal;
    @SerializedName("product_total")
    private Double productTotal;
    @SerializedName("order_total")
    private Double order_total;
    @SerializedName("shipping_total")
    private Double shipping_total;
    @SerializedName("c_loyaltyPointPotentiallyGained")
    private Double cLoyaltyPointPotentiallyGained;
    @SerializedName("c_loyaltyInfo")
    private CLoyaltyInfo cLoyaltyInfo;
    @SerializedName("shipments")
    private Shipment[] shipments;
    @SerializedName("c_VATTitle")
    private String cVATTitle;
    @SerializedName("c_VATValue")
    private String cVATValue;
    @SerializedName("c_bonusProductTotal")
    private Double cBonusProductTotal;
    /**
     * Unlike the other collections, this is a List rather than an array. setPaymentInstruments
     * replaces the whole reference.
     */
    @SerializedName("payment_instruments")
    private List<OrderPaymentInstrument> paymentInstruments;
    @SerializedName("billing_address")
    private OrderAddress billing_address;
    @SerializedName("c_creditCardInfo")
    private CreditCardInfo creditCardInfo;

    /**
     * Holds the same element type as ShippingMethodsResponse's array, so one can be set from the
     * other through setApplicableShippingMethods.
     */
    @SerializedName("c_applicableShippingMethods")
    private ApplicableShippingMethods[] applicableShippingMethods;

    @SerializedName("c_cardinalJwt")
    private String cardinalJwt;

    public String getBasketId() {
        return basketId;
    }

    public String getCurrency() {
        return currency;
    }

    public BasketItem[] getProductItems() {
        return productItems;
    }

    public BonusDiscountLineItem[] getBonus_discount_line_items() {
        return bonus_discount_line_items;
    }

    public GwpPromosItem[] getCGwpPromos() {
        return cGwpPromos;
    }

    public PriceAdjustment[] getOrder_price_adjustments() {
        return order_price_adjustments;
    }

    public CouponItem[] getCoupon_items() {
        return coupon_items;
    }

    public Double getProductSubTotal() {
        return productSubTotal;
    }

    public Double getProductTotal() {
        return productTotal;
    }

    public Double getOrder_total() {
        return order_total;
    }

    public Double getShipping_total() {
        return shipping_total;
    }

    public Double getCLoyaltyPointPotentiallyGained() {
        return cLoyaltyPointPotentiallyGained;
    }

    public CLoyaltyInfo getCLoyaltyInfo() {
        return cLoyaltyInfo;
    }

    public Shipment[] getShipments() {
        return shipments;
    }

    public String getCVATTitle() {
        return cVATTitle;
    }

    public String getCVATValue() {
        return cVATValue;
    }

    public Double getCBonusProductTotal() {
        return cBonusProductTotal;
    }

    public List<OrderPaymentInstrument> getPaymentInstruments() {
        return paymentInstruments;
    }

    public void setPaymentInstruments(List<OrderPaymentInstrument> paymentInstruments) {
        this.paymentInstruments = paymentInstruments;
    }

    public OrderAddress getBilling_address() {
        return billing_address;
    }

    public CreditCardInfo getCreditCardInfo() {
        return creditCardInfo;
    }

    public ApplicableShippingMethods[] getApplicableShippingMethods() {
        return applicableShippingMethods;
    }

    public void setApplicableShippingMethods(ApplicableShippingMethods[] applicableShippingMethods) {
        this.applicableShippingMethods = applicableShippingMethods;
    }

    /** The JWT the platform gives the basket once its shipment is set: the Cardinal (3-D Secure) SDK sets its session up with it. */
    public String getCardinalJwt() {
        return cardinalJwt;
    }

    /** The product (master) ids of the product items, in basket order; getRemoteBasketVariantIdsList gives the variants. */
    public List<String> getBasketItemsIdsList() {
        // The result is never null: with no productItems the list is empty. A new list is built on
        // each call, with one entry per item in array order, so two items with the same c_pid give
        // it twice.
        List<String> ids = new java.util.ArrayList<>();
        if (productItems != null) {
            for (BasketItem item : productItems) {
                ids.add(item.getC_pid());
            }
        }
        return ids;
    }

    /** Sum of the quantities of all product items. */
    public int getBasketItemsQuantitiesTotal() {
        // Items with a null quantity add nothing, so quantities 2, null and 3 give 5. With no
        // productItems the total is 0.
        int total = 0;
        if (productItems != null) {
            for (BasketItem item : productItems) {
                if (item.getQuantity() != null) {
                    total += item.getQuantity();
                }
            }
        }
        return total;
    }

    public BasketItem getBasketItemByVariantId(String variantId) {
        // A null variantId or a missing array gives null at once. The id is matched against each
        // item's getProductId, not getC_pid, and the first match wins. An item whose product id is
        // null never matches, because equals is called on variantId.
        if (productItems != null && variantId != null) {
            for (BasketItem item : productItems) {
                if (variantId.equals(item.getProductId())) {
                    return item;
                }
            }
        }
        return null;
    }

    /** The credit card details the basket keeps for its card payment. */
    public static class CreditCardInfo {
        @SerializedName("expirationYear")
        private Integer expirationYear;
        @SerializedName("expirationMonth")
        private Integer expirationMonth;
        @SerializedName("creditCardType")
        private String creditCardType;
        @SerializedName("expired")
        private Boolean expired;

        public Integer getExpirationYear() {
            return expirationYear;
        }

        public Integer getExpirationMonth() {
            return expirationMonth;
        }

        public String getCreditCardType() {
            return creditCardType;
        }

        public Boolean getExpired() {
            return expired;
        }
    }
}
