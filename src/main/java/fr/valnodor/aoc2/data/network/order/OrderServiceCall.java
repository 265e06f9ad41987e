/*
 * Builds order requests: it places an order from a basket, then attaches, confirms or cancels a
 * payment instrument on it. Each public method collects path segments, usually "orders", the order
 * id, "payment_instruments" and the instrument id. It passes them with
 * LocaleUtils.getLocaleConfig() to an OrderUrlBuilder method, which returns the URL. It then hands
 * that URL and a body to the matching OrderRequestAPI call. The returned Observable comes from
 * Retrofit, so nothing is sent until a caller subscribes. The only state the methods touch besides
 * their arguments is the inherited headersArrayList, which the DSP header variant writes into.
 */
package fr.valnodor.aoc2.data.network.order;

import fr.valnodor.aoc2.data.network.BaseApiValnodorServiceCall;
import fr.valnodor.aoc2.data.network.MockServiceConfig;
import fr.valnodor.aoc2.data.order.local.AuthDetails;
import fr.valnodor.aoc2.data.order.local.KlarnaRedirectionParams;
import fr.valnodor.aoc2.data.order.local.OrderCashOnDelivery;
import fr.valnodor.aoc2.data.order.local.OrderCreditMemo;
import fr.valnodor.aoc2.data.order.local.OrderFit;
import fr.valnodor.aoc2.data.order.local.OrderGiftCard;
import fr.valnodor.aoc2.data.order.local.OrderKlarna;
import fr.valnodor.aoc2.data.order.local.OrderMultibanco;
import fr.valnodor.aoc2.data.order.local.OrderPaymentCreditCard;
import fr.valnodor.aoc2.data.order.local.OrderPaypal;
import fr.valnodor.aoc2.data.order.local.OrderSofort;
import fr.valnodor.aoc2.data.order.remote.Order;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;
import fr.valnodor.aoc2.utils.LocaleUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import retrofit2.http.Body;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Both helpers come from fields, so one instance serves all order calls and holds no per-order
 * state of its own.
 */
public class OrderServiceCall extends BaseApiValnodorServiceCall {
    private final static String TAG = "OrderServiceCall";
    /**
     * Field initializers run after super(...) returns, so getRequestBuilder() already sees the
     * base class set up from the preferences and mock config. Moving this into a static context or
     * before the super call would break that.
     */
    private final OrderRequestAPI orderRequestAPI = getRequestBuilder().create(OrderRequestAPI.class);
    /**
     * This is assigned in the constructor because it needs the preferences argument, which a field
     * initializer cannot reach.
     */
    private final OrderUrlBuilder orderUrlBuilder;

    /**
     * The same Aoc2SharedPreferences instance feeds both the base service call and the URL
     * builder, so both read one store.
     */
    public OrderServiceCall(Aoc2SharedPreferences aoc2SharedPreferences, MockServiceConfig mockServiceConfig) {
        super(aoc2SharedPreferences, mockServiceConfig);
        this.orderUrlBuilder = new OrderUrlBuilder(aoc2SharedPreferences);
    }

    /**
     * The path is the single segment "orders", and the body holds only "basket_id". HashMap takes
     * a null id as a value, so a null is not rejected here.
     */
    public Observable<Order> placeBasketOrderWithoutDspAuth(String basketId) {
        List<String> pathParams = new ArrayList<>();
        pathParams.add("orders");
        Map orderRequest = new HashMap();
        orderRequest.put("basket_id", basketId);
        return this.orderRequestAPI.placeBasketOrder(
                this.orderUrlBuilder.placeBasketOrder(
                        pathParams,
                        LocaleUtils.getLocaleConfig()
                ),
                orderRequest
        );
    }

    /**
     * Same path and body as placeBasketOrderWithoutDspAuth. It also writes the two optional header
     * values into the inherited headersArrayList before the call is built, and uses the separate
     * WithHeaders URL builder and request method.
     */
    public Observable<Order> placeBasketOrderWithDspHeaders(String basketId, @Nullable String dsp2TransactionIdHeaderParam, @Nullable String dsp1SignedPaResHeaderParam) {
        List<String> pathParams = new ArrayList<>();
        pathParams.add("orders");
        Map orderRequest = new HashMap();
        orderRequest.put("basket_id", basketId);
        // Both puts run even when a value is null, so the key is stored with a null value. The map
        // is inherited and outlives this call, so a later call on the same instance can still find
        // these entries unless they are overwritten.
        headersArrayList
                .put("cardinaltransactionid", dsp2TransactionIdHeaderParam);
        headersArrayList
                .put("signedpares", dsp1SignedPaResHeaderParam);
        return this.orderRequestAPI.placeBasketOrderWithHeaders(
                this.orderUrlBuilder.placeBasketOrderWithHeaders(
                        pathParams,
                        LocaleUtils.getLocaleConfig()
                ),
                orderRequest
        );
    }

    /**
     * Path example: orderNumber "A1" and paymentInstrumentId "P9" give the segments [orders, A1,
     * payment_instruments, P9]. Unlike most methods here, the typed OrderPaymentCreditCard is sent
     * as the body itself, not copied into a map.
     */
    public Observable<Order> updateBasketOrderCreditCard(String orderNumber, String paymentInstrumentId, OrderPaymentCreditCard orderPaymentCreditCard) {
        List<String> pathParams = new ArrayList<>();
        pathParams.add("orders");
        pathParams.add(orderNumber);
        pathParams.add("payment_instruments");
        pathParams.add(paymentInstrumentId);

        return this.orderRequestAPI.updateBasketOrderPaymentCreditCard(
                this.orderUrlBuilder.updateBasketOrderPaymentInstrument(
                        pathParams,
                        LocaleUtils.getLocaleConfig()
                ),
                orderPaymentCreditCard
        );
    }

    /**
     * The instrument id, method id and amount all come from orderCreditMemo. A null
     * orderCreditMemo throws before any URL or request is built.
     */
    public Observable<Order> updateBasketOrderCreditMemo(String orderNumber, OrderCreditMemo orderCreditMemo) {
        List<String> pathParams = new ArrayList<>();
        pathParams.add("orders");
        pathParams.add(orderNumber);
        pathParams.add("payment_instruments");
        pathParams.add(orderCreditMemo.getPaymentInstrumentId());

        Map<String, Object> body = new HashMap<>();
        body.put("payment_method_id", orderCreditMemo.getPaymentMethodId());
        body.put("amount", orderCreditMemo.getAmount());

        return this.orderRequestAPI.updateBasketOrderCreditMemo(
                this.orderUrlBuilder.updateBasketOrderPaymentInstrument(
                        pathParams,
                        LocaleUtils.getLocaleConfig()
                ),
                body
        );
    }

    /**
     * The body is the same two keys as the credit memo, but the URL comes from the
     * cash-on-delivery builder, not the generic payment-instrument one.
     */
    public Observable<Order> updateBasketOrderCashOnDelivery(String orderNumber, OrderCashOnDelivery orderCashOnDelivery) {
        List<String> pathParams = new ArrayList<>();
        pathParams.add("orders");
        pathParams.add(orderNumber);
        pathParams.add("payment_instruments");
        pathParams.add(orderCashOnDelivery.getPaymentInstrumentId());

        Map<String, Object> body = new HashMap<>();
        body.put("payment_method_id", orderCashOnDelivery.getPaymentMethodId());
        body.put("amount", orderCashOnDelivery.getAmount());

        return this.orderRequestAPI.updateBasketOrderCashOnDelivey(
                this.orderUrlBuilder.updateBasketOrderCashOnDelivery(
                        pathParams,
                        LocaleUtils.getLocaleConfig()
                ),
                body
        );
    }

    /**
     * Only "payment_method_id" is sent. There is no amount, unlike credit memo, cash on delivery
     * and Multibanco.
     */
    public Observable<Order> updateBasketOrderSofort(String orderNumber, OrderSofort orderSofort) {
        List<String> pathParams = new ArrayList<>();
        pathParams.add("orders");
        pathParams.add(orderNumber);
        pathParams.add("payment_instruments");
        pathParams.add(orderSofort.getPaymentInstrumentId());

        Map<String, Object> body = new HashMap<>();
        body.put("payment_method_id", orderSofort.getPaymentMethodId());

        return this.orderRequestAPI.updateBasketOrderSofort(
                this.orderUrlBuilder.updateBasketOrderSofort(
                        pathParams,
                        LocaleUtils.getLocaleConfig()
                ),
                body
        );
    }

    /**
     * Same shape as the Sofort update: a method id only, with its own URL builder and request
     * method.
     */
    public Observable<Order> updateBasketOrderPaypal(String orderNumber, OrderPaypal orderPaypal) {
        List<String> pathParams = new ArrayList<>();
        pathParams.add("orders");
        pathParams.add(orderNumber);
        pathParams.add("payment_instruments");
        pathParams.add(orderPaypal.getPaymentInstrumentId());

        Map<String, Object> body = new HashMap<>();
        body.put("payment_method_id", orderPaypal.getPaymentMethodId());

        return this.orderRequestAPI.updateBasketOrderPaypal(
                orderUrlBuilder.updateBasketOrderPaypal(
                        pathParams,
                        LocaleUtils.getLocaleConfig()
                ),
                body
        );
    }

    /**
     * orderKlarna supplies only the instrument id for the path. The body sent is
     * klarnaRedirectionParams as given, so none of orderKlarna's other data goes in the request.
     */
    public Observable<Order> updateBasketOrderKlarna(String orderNumber, OrderKlarna orderKlarna,
                                                     KlarnaRedirectionParams klarnaRedirectionParams) {
        List<String> pathParams = new ArrayList<>();
        pathParams.add("orders");
        pathParams.add(orderNumber);
        pathParams.add("payment_instruments");
        pathParams.add(orderKlarna.getPaymentInstrumentId());
        return this.orderRequestAPI.updateBasketOrderKlarna(
                this.orderUrlBuilder.updateBasketOrderKlarna(
                        pathParams,
                        LocaleUtils.getLocaleConfig()
                ),
                klarnaRedirectionParams
        );
    }

    /**
     * The body carries both "amount" and "payment_method_id"; key order in a HashMap has no
     * meaning here.
     */
    public Observable<Order> updateBasketOrderMultibanco(String orderNumber, OrderMultibanco orderMultibanco) {
        List<String> pathParams = new ArrayList<>();
        pathParams.add("orders");
        pathParams.add(orderNumber);
        pathParams.add("payment_instruments");
        pathParams.add(orderMultibanco.getPaymentInstrumentId());

        Map<String, Object> body = new HashMap<>();
        body.put("amount", orderMultibanco.getAmount());
        body.put("payment_method_id", orderMultibanco.getPaymentMethodId());

        return this.orderRequestAPI.updateBasketOrderMultibanco(this.orderUrlBuilder.updateBasketOrderMultibanco(pathParams, LocaleUtils.getLocaleConfig()), body);
    }

    /**
     * The path stops at the order, [orders, orderNumber], so this patches the order itself rather
     * than a payment instrument. The body wraps authDetails under "c_authDetails" as one nested
     * value.
     */
    public Observable<Order> patchTorraRelOrder(String orderNumber, AuthDetails authDetails) {
        List<String> pathParams = new ArrayList<>();
        pathParams.add("orders");
        pathParams.add(orderNumber);

        Map<String, Object> body = new HashMap<>();
        body.put("c_authDetails", authDetails);

        return this.orderRequestAPI.patchTorraRel3dsOrder(this.orderUrlBuilder.patchTorraRel3dsOrder(pathParams, LocaleUtils.getLocaleConfig()), body);
    }

    /**
     * Sends only the instrument's method id; the later confirm and cancel calls for this method
     * add the order token.
     */
    public Observable<Order> updateBasketOrderFit(String orderNumber, OrderFit orderFit) {
        List<String> pathParams = new ArrayList<>();
        pathParams.add("orders");
        pathParams.add(orderNumber);
        pathParams.add("payment_instruments");
        pathParams.add(orderFit.getPaymentInstrumentId());

        Map<String, Object> body = new HashMap<>();
        body.put("payment_method_id", orderFit.getPaymentMethodId());

        return this.orderRequestAPI.updateBasketOrderFit(this.orderUrlBuilder.updateBasketOrderFit(pathParams, LocaleUtils.getLocaleConfig()), body);
    }

    /**
     * The method id is the fixed string "PayPal" instead of one read from a model, and
     * "c_payPalCancel" true marks the cancel. Confirm uses the same path but sends a token
     * instead.
     */
    public Observable<Order> cancelPaypalOrder(String orderId, String paymentInstrumentId) {
        List<String> pathParams = new ArrayList<>();
        pathParams.add("orders");
        pathParams.add(orderId);
        pathParams.add("payment_instruments");
        pathParams.add(paymentInstrumentId);

        Map<String, Object> body = new HashMap<>();
        body.put("payment_method_id", "PayPal");
        body.put("c_payPalCancel", true);

        return this.orderRequestAPI.cancelPaypalOrder(this.orderUrlBuilder.cancelPaypalOrder(pathParams, LocaleUtils.getLocaleConfig()), body);
    }

    /**
     * Same cancel pattern as PayPal, with "KLARNA-SSL" as the method id and "c_klarnaCANCEL" as
     * the flag.
     */
    public Observable<Order> cancelKlarnaOrder(String orderId, String paymentInstrumentId) {
        List<String> pathParams = new ArrayList<>();
        pathParams.add("orders");
        pathParams.add(orderId);
        pathParams.add("payment_instruments");
        pathParams.add(paymentInstrumentId);

        Map<String, Object> body = new HashMap<>();
        body.put("payment_method_id", "KLARNA-SSL");
        body.put("c_klarnaCANCEL", true);

        return this.orderRequestAPI.cancelKlarnaOrder(this.orderUrlBuilder.cancelKlarnaOrder(pathParams, LocaleUtils.getLocaleConfig()), body);
    }

    /**
     * The confirmation token goes under "c_payPalToken"; the other confirm methods use different
     * keys.
     */
    public Observable<Order> confirmPaypalOrder(String orderId, String paymentInstrumentId, String paypalConfirmationToken) {
        List<String> pathParams = new ArrayList<>();
        pathParams.add("orders");
        pathParams.add(orderId);
        pathParams.add("payment_instruments");
        pathParams.add(paymentInstrumentId);

        Map<String, Object> body = new HashMap<>();
        body.put("payment_method_id", "PayPal");
        body.put("c_payPalToken", paypalConfirmationToken);

        return this.orderRequestAPI.confirmPaypalOrder(this.orderUrlBuilder.confirmPaypalOrder(pathParams, LocaleUtils.getLocaleConfig()), body);
    }

    /**
     * The URL is built by orderUrlBuilder.cancelPaypalOrder, so this shares that builder's URL
     * form. Only the method id and the "c_sofortCancel" flag set it apart.
     */
    public Observable<Order> cancelSofortOrder(String orderId, String sofortPaymentInstrumentId) {
        List<String> pathParams = new ArrayList<>();
        pathParams.add("orders");
        pathParams.add(orderId);
        pathParams.add("payment_instruments");
        pathParams.add(sofortPaymentInstrumentId);

        Map<String, Object> body = new HashMap<>();
        body.put("payment_method_id", "Sofort");
        body.put("c_sofortCancel", true);

        return this.orderRequestAPI.cancelSofortOrder(this.orderUrlBuilder.cancelPaypalOrder(pathParams, LocaleUtils.getLocaleConfig()), body);
    }

    /**
     * Built with the PayPal confirm URL builder but sent through confirmSofortOrder. The token key
     * is "c_orderToken", the same one confirm and cancel for FIT use.
     */
    public Observable<Order> confirmSofortOrder(String orderId, String sofortPaymentInstrumentId, String sofortConfirmationToken) {
        List<String> pathParams = new ArrayList<>();
        pathParams.add("orders");
        pathParams.add(orderId);
        pathParams.add("payment_instruments");
        pathParams.add(sofortPaymentInstrumentId);

        Map<String, Object> body = new HashMap<>();
        body.put("payment_method_id", "Sofort");
        body.put("c_orderToken", sofortConfirmationToken);

        return this.orderRequestAPI.confirmSofortOrder(this.orderUrlBuilder.confirmPaypalOrder(pathParams, LocaleUtils.getLocaleConfig()), body);
    }

    /**
     * The token goes under "c_preapprovalToken", and the method id is the same "KLARNA-SSL" string
     * that cancelKlarnaOrder sends.
     */
    public Observable<Order> confirmKlarnaOrder(String orderId, String klarnaPaymentInstrumentId,
                                                String klarnaConfirmationToken) {
        List<String> pathParams = new ArrayList<>();
        pathParams.add("orders");
        pathParams.add(orderId);
        pathParams.add("payment_instruments");
        pathParams.add(klarnaPaymentInstrumentId);

        Map<String, Object> body = new HashMap<>();
        body.put("payment_method_id", "KLARNA-SSL");
        body.put("c_preapprovalToken", klarnaConfirmationToken);

        return this.orderRequestAPI.confirmKlarnaOrder(this.orderUrlBuilder.confirmKlarnaOrder(pathParams, LocaleUtils.getLocaleConfig()), body);
    }

    /**
     * Uses both the PayPal confirm URL builder and the confirmPaypalOrder request, so only the
     * body differs: "FIT" and the token under "c_orderToken".
     */
    public Observable<Order> confirmFitOrder(String orderId, String fitPaymentInstrumentId, String fitConfirmationToken) {
        List<String> pathParams = new ArrayList<>();
        pathParams.add("orders");
        pathParams.add(orderId);
        pathParams.add("payment_instruments");
        pathParams.add(fitPaymentInstrumentId);

        Map<String, Object> body = new HashMap<>();
        body.put("payment_method_id", "FIT");
        body.put("c_orderToken", fitConfirmationToken);

        return this.orderRequestAPI.confirmPaypalOrder(this.orderUrlBuilder.confirmPaypalOrder(pathParams, LocaleUtils.getLocaleConfig()), body);
    }

    /**
     * Unlike the other cancels, this one also resends the order token alongside the "c_fitCancel"
     * flag. It goes through the PayPal cancel builder and request.
     */
    public Observable<Order> cancelFitOrder(String orderId, String fitPaymentInstrumentId, String fitConfirmationToken) {
        List<String> pathParams = new ArrayList<>();
        pathParams.add("orders");
        pathParams.add(orderId);
        pathParams.add("payment_instruments");
        pathParams.add(fitPaymentInstrumentId);

        Map<String, Object> body = new HashMap<>();
        body.put("payment_method_id", "FIT");
        body.put("c_orderToken", fitConfirmationToken);
        body.put("c_fitCancel", true);

        return this.orderRequestAPI.cancelPaypalOrder(this.orderUrlBuilder.cancelPaypalOrder(pathParams, LocaleUtils.getLocaleConfig()), body);
    }

    /**
     * Shares updateBasketOrderPaymentInstrument with the credit card and credit memo updates, and
     * sends only the method id read from orderGiftCard.
     */
    public Observable<Order> updateBasketOrderGiftCard(String orderNumber, OrderGiftCard orderGiftCard) {
        List<String> pathParams = new ArrayList<>();
        pathParams.add("orders");
        pathParams.add(orderNumber);
        pathParams.add("payment_instruments");
        pathParams.add(orderGiftCard.getPaymentInstrumentId());

        Map<String, Object> body = new HashMap<>();
        body.put("payment_method_id", orderGiftCard.getPaymentMethodId());

        return this.orderRequestAPI.updateBasketOrderGiftCard(
                this.orderUrlBuilder.updateBasketOrderPaymentInstrument(
                        pathParams,
                        LocaleUtils.getLocaleConfig()
                ),
                body
        );
    }

    interface OrderRequestAPI {

        /**
         * Placing an order is the only POST here; every later change to the order is a PATCH.
         */
        @POST
        Observable<Order> placeBasketOrder(@Url String url,
                                           @Body Map orderRequest);

        /**
         * Declares no header parameters, so nothing in this signature carries the values the
         * caller put in headersArrayList.
         */
        @POST
        Observable<Order> placeBasketOrderWithHeaders(@Url String url,
                                                      @Body Map orderRequest);

        /**
         * The only PATCH whose body is a typed model rather than a map or redirection params,
         * besides the Klarna update.
         */
        @PATCH
        Observable<Order> updateBasketOrderPaymentCreditCard(@Url String url,
                                                             @Body OrderPaymentCreditCard orderPaymentCreditCard);

        @PATCH
        Observable<Order> updateBasketOrderCreditMemo(@Url String url,
                                                      @Body Map<String, Object> body);

        @PATCH
        Observable<Order> updateBasketOrderCashOnDelivey(@Url String url,
                                                         @Body Map<String, Object> body);

        @PATCH
        Observable<Order> updateBasketOrderSofort(@Url String url,
                                                  @Body Map<String, Object> body);

        @PATCH
        Observable<Order> updateBasketOrderPaypal(@Url String url,
                                                  @Body Map<String, Object> body);

        @PATCH
        Observable<Order> updateBasketOrderKlarna(@Url String url,
                                                  @Body KlarnaRedirectionParams klarnaRedirectionParams);

        @PATCH
        Observable<Order> updateBasketOrderMultibanco(@Url String url,
                                                      @Body Map<String, Object> body);

        /**
         * The URL built for this patch ends at the order number, with no payment instrument
         * segment.
         */
        @PATCH
        Observable<Order> patchTorraRel3dsOrder(@Url String url,
                                             @Body Map<String, Object> body);

        @PATCH
        Observable<Order> updateBasketOrderFit(@Url String url,
                                               @Body Map<String, Object> body);

        /**
         * Also used by the Sofort and FIT cancels, which differ only in body.
         */
        @PATCH
        Observable<Order> cancelPaypalOrder(@Url String url,
                                            @Body Map<String, Object> body);

        @PATCH
        Observable<Order> cancelKlarnaOrder(@Url String url,
                                            @Body Map<String, Object> body);

        /**
         * Also carries the FIT confirmation, which shares this endpoint and its URL builder.
         */
        @PATCH
        Observable<Order> confirmPaypalOrder(@Url String url,
                                             @Body Map<String, Object> body);

        @PATCH
        Observable<Order> cancelSofortOrder(@Url String url,
                                            @Body Map<String, Object> body);

        @PATCH
        Observable<Order> confirmSofortOrder(@Url String url,
                                             @Body Map<String, Object> body);

        @PATCH
        Observable<Order> confirmKlarnaOrder(@Url String url,
                                             @Body Map<String, Object> body);

        /**
         * Gift card updates go out as a map with only a method id; the amount is not sent.
         */
        @PATCH
        Observable<Order> updateBasketOrderGiftCard(@Url String url,
                                                    @Body Map<String, Object> body);
    }
}
