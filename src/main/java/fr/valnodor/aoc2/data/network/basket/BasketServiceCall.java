/*
 * Wraps the basket endpoints of the commerce API. Each public method turns its ids into path
 * segments through url(), which always adds the locale query, and then calls one method of
 * BasketRequestAPI. Bodies are either built here as plain maps or passed through as given, and the
 * request builder's converter serializes them. Apart from the two fields set at construction,
 * nothing is kept between calls.
 */
package fr.valnodor.aoc2.data.network.basket;

import com.google.gson.Gson;

import fr.valnodor.aoc2.data.basket.promotion.remote.PromotionResponse;
import fr.valnodor.aoc2.data.basket.remote.CustomerBaskets;
import fr.valnodor.aoc2.data.basket.remote.PaRes;
import fr.valnodor.aoc2.data.basket.remote.ProductToAddToBasketData;
import fr.valnodor.aoc2.data.basket.remote.RemoteBasket;
import fr.valnodor.aoc2.data.basket.remote.ShippingMethodsResponse;
import fr.valnodor.aoc2.data.user.User;
import fr.valnodor.aoc2.data.network.BaseApiValnodorServiceCall;
import fr.valnodor.aoc2.data.network.MockServiceConfig;
import fr.valnodor.aoc2.data.network.remoteconfig.UrlBuilder;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;
import fr.valnodor.aoc2.utils.LocaleUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Url;

/** Basket calls of the commerce API. */
public class BasketServiceCall extends BaseApiValnodorServiceCall {

    /**
     * Java runs field initializers only after the super constructor returns, so
     * getRequestBuilder() must already be usable at that point.
     */
    private final BasketRequestAPI basketRequestAPI = getRequestBuilder().create(BasketRequestAPI.class);
    private final UrlBuilder urlBuilder;

    public BasketServiceCall(Aoc2SharedPreferences aoc2SharedPreferences, MockServiceConfig mockServiceConfig) {
        super(aoc2SharedPreferences, mockServiceConfig);
        // An empty anonymous subclass of UrlBuilder, built from the same preferences as the base
        // class.
        urlBuilder = new UrlBuilder(aoc2SharedPreferences) {
        };
    }

    /**
     * Keeps the segments in the order given and adds the locale; for example, url("baskets", "b1",
     * "items") gives the segments baskets, b1, items with a locale query.
     */
    private String url(String... path) {
        return urlBuilder.build(Arrays.asList(path), Collections.singletonMap("locale", LocaleUtils.getLocaleConfig()));
    }

    public Observable<PromotionResponse> getBasketPromotion(String promotionId) {
        return basketRequestAPI.getBasketPromotion(url("promotions", promotionId));
    }

    /** The 3-D Secure payer authentication of the basket's card, for the given Cardinal session. */
    public Observable<PaRes> retrieveDSP2Pares(String basketId, String csCardinalId) {
        // The path ends in payer_authentication, and the session id is the body's only field.
        return basketRequestAPI.retrieveDSP2Pares(url("baskets", basketId, "payer_authentication"),
                Collections.singletonMap("c_csCardinalId", csCardinalId));
    }

    /** Creates the customer's basket; the platform answers the existing one when the customer has one. */
    public Observable<RemoteBasket> createBasket() {
        // Posts an empty JSON object, so the app sets no attribute of the new basket.
        return basketRequestAPI.createBasket(url("baskets"), Collections.<String, Object>emptyMap());
    }

    public Observable<CustomerBaskets> getCustomerBaskets(String customerId) {
        return basketRequestAPI.getCustomerBaskets(url("customers", customerId, "baskets"));
    }

    public Observable<RemoteBasket> getBasket(String basketId) {
        return basketRequestAPI.getBasket(url("baskets", basketId));
    }

    /** Adds the lines in one request; engraving details travel as the JSON text the basket keeps. */
    public Observable<RemoteBasket> addProductsToBasket(String basketId, List<ProductToAddToBasketData> products) {
        // Builds one map per product, in list order, and an empty list posts an empty array. For
        // two products where only the second is engraved, the body is [{product_id, quantity},
        // {product_id, quantity, c_engrave: true, c_engraveDetails: "<JSON text>"}].
        List<Map<String, Object>> body = new ArrayList<>();
        Gson gson = new Gson();
        for (ProductToAddToBasketData product : products) {
            Map<String, Object> item = new HashMap<>();
            item.put("product_id", product.getProductId());
            item.put("quantity", product.getQuantity());
            // c_engrave is set only on engraved lines; it is never sent as false.
            if (product.getEngravingDetails() != null) {
                item.put("c_engrave", true);
                // The details become a JSON string here, so the server receives text rather than a
                // nested object.
                item.put("c_engraveDetails", gson.toJson(product.getEngravingDetails()));
            }
            body.add(item);
        }
        return basketRequestAPI.addItems(url("baskets", basketId, "items"), body);
    }

    public Observable<RemoteBasket> updateItemQuantity(String basketId, String itemId, int quantity) {
        // Uses the same item URL as updateItemEngravings and deleteItem; only the quantity key is
        // sent.
        return basketRequestAPI.patch(url("baskets", basketId, "items", itemId), Collections.<String, Object>singletonMap("quantity", quantity));
    }

    /** Sets a line's quantity and its engravings (JSON text) together. */
    public Observable<RemoteBasket> updateItemEngravings(String basketId, String itemId, int quantity, String engravings) {
        // The engravings string is sent unchanged, unlike in addProductsToBasket, which serializes
        // the details itself.
        Map<String, Object> body = new HashMap<>();
        body.put("quantity", quantity);
        body.put("c_engraveDetails", engravings);
        return basketRequestAPI.patch(url("baskets", basketId, "items", itemId), body);
    }

    public Observable<RemoteBasket> deleteItem(String basketId, String itemId) {
        return basketRequestAPI.delete(url("baskets", basketId, "items", itemId));
    }

    public Observable<RemoteBasket> addCoupon(String basketId, String couponCode) {
        return basketRequestAPI.post(url("baskets", basketId, "coupons"), Collections.<String, Object>singletonMap("code", couponCode));
    }

    public Observable<RemoteBasket> deleteCoupon(String basketId, String couponItemId) {
        // The coupon item id goes in the path, whereas addCoupon sends the code in the body.
        return basketRequestAPI.delete(url("baskets", basketId, "coupons", couponItemId));
    }

    /**
     * The caller builds the whole body, and its keys are sent as given.
     */
    public Observable<RemoteBasket> patchShipment(String basketId, String shipmentId, Map<String, Object> body) {
        return basketRequestAPI.patch(url("baskets", basketId, "shipments", shipmentId), body);
    }

    public Observable<ShippingMethodsResponse> getShippingMethods(String basketId, String shipmentId) {
        return basketRequestAPI.getShippingMethods(url("baskets", basketId, "shipments", shipmentId, "shipping_methods"));
    }

    /** Patches the basket's own attributes (invoice tax ids). */
    public Observable<RemoteBasket> patchBasket(String basketId, Object body) {
        // Accepts any object, such as ApplyNifCodeModel or ApplyNipCodeModel, and lets the
        // converter serialize it, so the model's serialized names become the keys.
        return basketRequestAPI.patchBasket(url("baskets", basketId), body);
    }

    /** Records on the customer whether the loyalty enrolment was ticked in the basket. */
    public Observable<User> updateUserLoyaltyWaiting(String customerId, boolean loyaltyWaiting) {
        // Targets the customer's path rather than the basket's, and answers the updated User.
        return basketRequestAPI.patchCustomer(url("customers", customerId), Collections.<String, Object>singletonMap("c_loyaltyWaiting", loyaltyWaiting));
    }

    interface BasketRequestAPI {
        @POST
        Observable<RemoteBasket> createBasket(@Url String url, @Body Map<String, Object> body);

        @GET
        Observable<CustomerBaskets> getCustomerBaskets(@Url String url);

        @GET
        Observable<RemoteBasket> getBasket(@Url String url);

        @POST
        Observable<RemoteBasket> addItems(@Url String url, @Body List<Map<String, Object>> body);

        @POST
        Observable<RemoteBasket> post(@Url String url, @Body Map<String, Object> body);

        @PATCH
        Observable<RemoteBasket> patch(@Url String url, @Body Map<String, Object> body);

        @PATCH
        Observable<RemoteBasket> patchBasket(@Url String url, @Body Object body);

        @DELETE
        Observable<RemoteBasket> delete(@Url String url);

        @GET
        Observable<ShippingMethodsResponse> getShippingMethods(@Url String url);

        @PATCH
        Observable<User> patchCustomer(@Url String url, @Body Map<String, Object> body);

        @GET
        Observable<PromotionResponse> getBasketPromotion(@Url String url);

        @POST
        Observable<PaRes> retrieveDSP2Pares(@Url String url, @Body Map<String, String> body);
    }
}
