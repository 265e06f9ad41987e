package fr.valnodor.aoc2.data.basket.remote;
import com.google.gson.annotations.SerializedName;
import fr.valnodor.aoc2.data.productsdetails.remote.maindetails.CBrand;
import fr.valnodor.aoc2.data.productslist.remote.ProductFlag;
import java.util.List;
/**
 * A product line of a basket or an order.
 */
public class BasketItem {
    @SerializedName("item_id")
    private String item_id;
    @SerializedName("product_id")
    private String productId;
    @SerializedName("product_name")
    private String product_name;
    @SerializedName("item_text")
    private String item_text;
    @SerializedName("quantity")
    private Integer quantity;
    @SerializedName("price")
    private Double price;
    @SerializedName("price_after_item_discount")
    private Double priceAfterItemDiscount;
    @SerializedName("price_after_order_discount")
    private Double price_after_order_discount;
    @SerializedName("price_adjustments")
    private PriceAdjustment[] price_adjustments;
    @SerializedName("bonus_product_line_item")
    private Boolean bonus_product_line_item;
    @SerializedName("bonus_discount_line_item_id")
    private String bonus_discount_line_item_id;
    @SerializedName("c_pid")
    private String c_pid;
    @SerializedName("currency")
    private String currency;
    @SerializedName("c_brand")
    private CBrand cBrand;
    @SerializedName("c_skuName")
    private String cSkuName;
    @SerializedName("c_actualDiscount")
    private Double cActualDiscount;
    @SerializedName("c_price")
    private Double cPrice;
    @SerializedName("c_salesPrice")
    private Double cSalesPrice;
    @SerializedName("c_productGrossUnitPrice")
    private Double cProductGrossUnitPrice;
    @SerializedName("c_productFlag")
    private List<ProductFlag> cProductFlag;
    @SerializedName("c_engrave")
    private Boolean cEngrave;
    @SerializedName("c_engraveDetails")
    private String engraveDetails;
    @SerializedName("c_disableBeautyBoard")
    private Boolean cDisableBeautyBoard;
    @SerializedName("c_excludedFromPromotion")
    private Boolean cExcludedFromPromotion;
    @SerializedName("c_sample")
    private Boolean cSample;
    @SerializedName("c_limitSkuNumber")
    private Double cLimitSkuNumber;
    @SerializedName("c_minOrderQuantity")
    private Integer minOrderQuantity;
    @SerializedName("inventory")
    private Inventory inventory;
    @SerializedName("c_variantBreadCrumbTrail")
    private String variantBreadCrumbTrail;
    @SerializedName("c_topCategory")
    private String topCategory;
    @SerializedName("c_category")
    private String category;
    @SerializedName("c_subCategory")
    private String subCategory;
    @SerializedName("c_breadcrumbLabel")
    private String breadcrumbLabel;

    public String getItem_id() {
        return item_id;
    }

    public String getProductId() {
        return productId;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getItem_text() {
        return item_text;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public Double getPrice() {
        return price;
    }

    public Double getPriceAfterItemDiscount() {
        return priceAfterItemDiscount;
    }

    public Double getPrice_after_order_discount() {
        return price_after_order_discount;
    }

    public PriceAdjustment[] getPrice_adjustments() {
        return price_adjustments;
    }

    public Boolean getBonus_product_line_item() {
        return bonus_product_line_item;
    }

    public String getBonus_discount_line_item_id() {
        return bonus_discount_line_item_id;
    }

    public String getC_pid() {
        return c_pid;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public CBrand getCBrand() {
        return cBrand;
    }

    public String getCSkuName() {
        return cSkuName;
    }

    public Double getCActualDiscount() {
        return cActualDiscount;
    }

    public Double getCPrice() {
        return cPrice;
    }

    public Double getCSalesPrice() {
        return cSalesPrice;
    }

    public Double getCProductGrossUnitPrice() {
        return cProductGrossUnitPrice;
    }

    public List<ProductFlag> getCProductFlag() {
        return cProductFlag;
    }

    public Boolean getCEngrave() {
        return cEngrave;
    }

    public String getEngraveDetails() {
        return engraveDetails;
    }

    public Boolean getCDisableBeautyBoard() {
        return cDisableBeautyBoard;
    }

    public Boolean getCExcludedFromPromotion() {
        return cExcludedFromPromotion;
    }

    public Boolean getCSample() {
        return cSample;
    }

    public Double getCLimitSkuNumber() {
        return cLimitSkuNumber;
    }

    public Integer getMinOrderQuantity() {
        return minOrderQuantity;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public String getVariantBreadCrumbTrail() {
        return variantBreadCrumbTrail;
    }

    public String getTopCategory() {
        return topCategory;
    }

    public String getCategory() {
        return category;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public String getBreadcrumbLabel() {
        return breadcrumbLabel;
    }

    public static class Inventory {
        @SerializedName("stock_level")
        private Integer stockLevel;
        @SerializedName("orderable")
        private Boolean orderable;

        public Integer getStockLevel() {
            return stockLevel;
        }

        public Boolean getOrderable() {
            return orderable;
        }
    }
}
