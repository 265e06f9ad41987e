/*
 * Gson model of a bonus discount line item: its id, the promotion and coupon linked to it, the
 * products it offers and a maximum item count. The products arrive as an array, while
 * LocalBonusDiscountLineItem holds the same five fields with a list.
 */
package fr.valnodor.aoc2.data.basket.remote;
import com.google.gson.annotations.SerializedName;
public class BonusDiscountLineItem {
    @SerializedName("id")
    private String id;
    @SerializedName("bonus_products")
    private Product[] bonus_products;
    @SerializedName("coupon_code")
    private String coupon_code;
    @SerializedName("max_bonus_items")
    private Integer max_bonus_items;
    @SerializedName("promotion_id")
    private String promotion_id;

    public String getId() {
        return id;
    }

    public Product[] getBonus_products() {
        return bonus_products;
    }

    public String getCoupon_code() {
        return coupon_code;
    }

    /**
     * Boxed: null when the key is absent, which is not the same as zero.
     */
    public Integer getMax_bonus_items() {
        return max_bonus_items;
    }

    public String getPromotion_id() {
        return promotion_id;
    }
}
