/*
 * Callers build each line through the constructor, and Gson serialises it into the add-to-basket
 * request under the API keys. There are no setters, so a line cannot change once built. With
 * Gson's default settings, a null engravingDetails leaves the c_engraveDetails key out of the JSON
 * entirely.
 */
package fr.valnodor.aoc2.data.basket.remote;

import com.google.gson.annotations.SerializedName;

import fr.valnodor.aoc2.data.productsdetails.local.EngravingDetails;

/** A product line to send to the basket: variant id, quantity and optional engraving. */
public class ProductToAddToBasketData {
    @SerializedName("product_id")
    private String productId;
    @SerializedName("quantity")
    private Integer quantity;
    @SerializedName("c_engraveDetails")
    private EngravingDetails engravingDetails;

    public ProductToAddToBasketData(String productId, Integer quantity, EngravingDetails engravingDetails) {
        this.productId = productId;
        this.quantity = quantity;
        this.engravingDetails = engravingDetails;
    }

    public String getProductId() {
        return productId;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public EngravingDetails getEngravingDetails() {
        return engravingDetails;
    }
}
