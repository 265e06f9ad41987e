/*
 * Gson model of a shipping method the basket can use, holding its id and delivery type; it is
 * read-only once parsed.
 */
package fr.valnodor.aoc2.data.basket.remote;
import com.google.gson.annotations.SerializedName;
public class ApplicableShippingMethods {
    @SerializedName("id")
    private String id;
    @SerializedName("c_deliveryType")
    private String cDeliveryType;

    public String getId() {
        return id;
    }

    public String getCDeliveryType() {
        return cDeliveryType;
    }
}
