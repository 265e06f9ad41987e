/*
 * Gson reads one element of a basket's order_price_adjustments into these fields, and each one is
 * null when its key is absent. applied_discount nests a Discount, so its type resolves through
 * that enum by name. The three c_ fields carry the legal text, whether the cart shows the legal
 * terms, and the strike flag. Callers unboxing the two Booleans must handle null.
 */
package fr.valnodor.aoc2.data.basket.remote;
import com.google.gson.annotations.SerializedName;
public class PriceAdjustment {
    @SerializedName("price_adjustment_id")
    private String price_adjustment_id;
    @SerializedName("promotion_id")
    private String promotion_id;
    @SerializedName("coupon_code")
    private String coupon_code;
    @SerializedName("item_text")
    private String item_text;
    @SerializedName("price")
    private Double price;
    @SerializedName("applied_discount")
    private Discount applied_discount;
    @SerializedName("c_legalText")
    private String cLegalText;
    @SerializedName("c_showLegalTermsCart")
    private Boolean cShowLegalTermsCart;
    @SerializedName("c_isStrikePromotion")
    private Boolean cIsStrikePromotion;

    public String getPrice_adjustment_id() {
        return price_adjustment_id;
    }

    public String getPromotion_id() {
        return promotion_id;
    }

    public String getCoupon_code() {
        return coupon_code;
    }

    public String getItem_text() {
        return item_text;
    }

    public Double getPrice() {
        return price;
    }

    public Discount getApplied_discount() {
        return applied_discount;
    }

    public String getCLegalText() {
        return cLegalText;
    }

    public Boolean getCShowLegalTermsCart() {
        return cShowLegalTermsCart;
    }

    public Boolean getCIsStrikePromotion() {
        return cIsStrikePromotion;
    }
}
