/*
 * Immutable value built in a single constructor call; nothing is derived or checked, so any null
 * argument comes back as null from its getter. The flags are boxed Booleans, so callers must allow
 * for null before they treat one as true or false.
 */
package fr.valnodor.aoc2.data.basket.local;

import fr.valnodor.aoc2.data.basket.remote.Discount;

/**
 * What a basket line shows of one of its price adjustments.
 */
public class LocalPriceAdjustment {
    private final String couponCode;
    private final Discount appliedDiscount;
    private final String priceAdjustmentItemText;
    private final String cLegalText;
    private final Boolean cShowLegalTermsCart;
    /**
     * Boxed: null when the source gave no value, so unboxing it straight into a boolean would
     * throw.
     */
    private final Boolean cIsStrikePromotion;
    private final String promotionId;

    /**
     * The arguments come in a fixed order, and several Strings sit next to each other. Swapping
     * the text, legal text or promotion id still compiles but puts the values in the wrong fields.
     */
    public LocalPriceAdjustment(String couponCode, Discount appliedDiscount, String priceAdjustmentItemText, String cLegalText,
                                Boolean cShowLegalTermsCart, Boolean cIsStrikePromotion, String promotionId) {
        this.couponCode = couponCode;
        this.appliedDiscount = appliedDiscount;
        this.priceAdjustmentItemText = priceAdjustmentItemText;
        this.cLegalText = cLegalText;
        this.cShowLegalTermsCart = cShowLegalTermsCart;
        this.cIsStrikePromotion = cIsStrikePromotion;
        this.promotionId = promotionId;
    }

    public Discount getAppliedDiscount() {
        return appliedDiscount;
    }

    public String getPriceAdjustmentItemText() {
        return priceAdjustmentItemText;
    }

    public String getCLegalText() {
        return cLegalText;
    }

    /** Whether the adjustment is a strike promotion (the line price shown struck through). */
    public Boolean getCStrikePromotion() {
        return cIsStrikePromotion;
    }

    public String getPromotionId() {
        return promotionId;
    }
}
