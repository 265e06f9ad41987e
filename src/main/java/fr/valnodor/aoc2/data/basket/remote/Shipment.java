/*
 * Gson reads one element of a basket's shipments array into these fields, including the nested
 * OrderAddress and ShippingMethod. Getters cover the id, address, method and store id. The
 * shipping address reuses OrderAddress, so its country code goes through the CountryCode adapter.
 */
package fr.valnodor.aoc2.data.basket.remote;
import com.google.gson.annotations.SerializedName;
public class Shipment {
    @SerializedName("shipment_id")
    private String shipment_id;
    @SerializedName("shipping_address")
    private OrderAddress shipping_address;
    @SerializedName("shipping_method")
    private ShippingMethod shipping_method;
    /**
     * c_storeId and c_storeCode are separate keys, and only storeId has a getter.
     */
    @SerializedName("c_storeId")
    private String storeId;
    // ship from store: the store and the delivery slot; gift: the wrap and its message (kept for the answers and screens)
    @SerializedName("c_storeCode")
    private String storeCode;
    /**
     * The delivery date and the start and end hours stay strings exactly as sent, and nothing here
     * parses them.
     */
    @SerializedName("c_deliveryDate")
    private String deliveryDate;
    @SerializedName("c_startHour")
    private String startHour;
    @SerializedName("c_endHour")
    private String endHour;
    /**
     * gift is boxed, so an absent key leaves it null rather than false.
     */
    @SerializedName("gift")
    private Boolean gift;
    @SerializedName("gift_message")
    private String giftMessage;
    @SerializedName("c_giftWrapProductId")
    private String giftWrapProductId;

    public String getShipment_id() {
        return shipment_id;
    }

    public OrderAddress getShipping_address() {
        return shipping_address;
    }

    public ShippingMethod getShipping_method() {
        return shipping_method;
    }

    public String getStoreId() {
        return storeId;
    }

    /**
     * The price and the free-shipping threshold are boxed Doubles that stay null when absent, so
     * callers unboxing them must check for null. The other fields are strings passed through as
     * sent.
     */
    public static class ShippingMethod {
        @SerializedName("id")
        private String id;
        @SerializedName("price")
        private Double price;
        @SerializedName("c_freeShippingThreshold")
        private Double cFreeShippingThreshold;
        @SerializedName("c_gtmShippingMethodName")
        private String cGtmShippingMethodName;
        @SerializedName("c_gtmShippingProvider")
        private String cGtmShippingProvider;
        @SerializedName("c_transporter")
        private String cTransporter;
        @SerializedName("c_deliveryGroupID")
        private String cDeliveryGroupID;

        public String getId() {
            return id;
        }

        public Double getPrice() {
            return price;
        }

        public Double getCFreeShippingThreshold() {
            return cFreeShippingThreshold;
        }

        public String getCGtmShippingMethodName() {
            return cGtmShippingMethodName;
        }

        public String getCGtmShippingProvider() {
            return cGtmShippingProvider;
        }

        public String getCTransporter() {
            return cTransporter;
        }

        public String getCDeliveryGroupID() {
            return cDeliveryGroupID;
        }
    }
}
