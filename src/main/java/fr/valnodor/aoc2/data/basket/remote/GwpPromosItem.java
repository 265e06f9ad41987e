/*
 * Gson reads one entry of a basket's c_gwpPromos array into a promotion and the products it
 * offers. The promotion's flags are boxed, so isStrikePromotion returns null when the key is
 * missing, and callers testing it as a boolean must check for null first.
 */
package fr.valnodor.aoc2.data.basket.remote;
import com.google.gson.annotations.SerializedName;
import java.util.List;
public class GwpPromosItem {
    @SerializedName("promotion")
    private Promotion promotion;
    @SerializedName("products")
    private List<Product> products;

    public Promotion getPromotion() {
        return promotion;
    }

    public List<Product> getProducts() {
        return products;
    }

    public static class Promotion {
        @SerializedName("ID")
        private String ID;
        @SerializedName("isStrikePromotion")
        private Boolean strikePromotion;
        @SerializedName("promotionLegals")
        private String promotionLegals;

        public String getID() {
            return ID;
        }

        public Boolean isStrikePromotion() {
            return strikePromotion;
        }

        public String getPromotionLegals() {
            return promotionLegals;
        }
    }
}
