/*
 * Gson fills the offered methods and the default method's id from the response. The array holds
 * the same element type as RemoteBasket's c_applicableShippingMethods, so it can be passed to
 * setApplicableShippingMethods.
 */
package fr.valnodor.aoc2.data.basket.remote;

import com.google.gson.annotations.SerializedName;

/** The shipping methods the platform offers for the basket's shipment. */
public class ShippingMethodsResponse {
    @SerializedName("applicable_shipping_methods")
    private ApplicableShippingMethods[] applicableShippingMethods;
    @SerializedName("default_shipping_method_id")
    private String defaultShippingMethodId;

    public ApplicableShippingMethods[] getApplicableShippingMethods() {
        return applicableShippingMethods;
    }

    public String getDefaultShippingMethodId() {
        return defaultShippingMethodId;
    }
}
