/*
 * Sends checkout payment requests: it lists, adds and removes basket payment instruments, manages
 * a customer's saved cards, adds or removes coupon codes, and looks up DSP2 exemptions. Each
 * public method lists path segments in order, often with a basket or customer id as the second
 * segment. It passes them with the locale config to a PaymentMethodsUrlBuilder method and sends
 * the resulting URL through the Retrofit interface PaymentMethodsRequestAPI. Write calls build a
 * HashMap body whose keys are the request fields. Keys starting with "c_" are added next to the
 * standard ones.
 */
package fr.valnodor.aoc2.data.network.checkout.paymentmethods;

import fr.valnodor.aoc2.data.accountsettings.creditCardsSettings.RNUserCreditCards;
import fr.valnodor.aoc2.data.basket.remote.OrderAddress;
import fr.valnodor.aoc2.data.basket.remote.PaymentCard;
import fr.valnodor.aoc2.data.basket.remote.RemoteBasket;
import fr.valnodor.aoc2.data.basket.remote.SfccBasket;
import fr.valnodor.aoc2.data.checkout.remote.AddCreditCardToCustomerResponse;
import fr.valnodor.aoc2.data.network.BaseApiValnodorServiceCall;
import fr.valnodor.aoc2.data.network.MockServiceConfig;
import fr.valnodor.aoc2.data.paymentmethods.RemotePaymentMethods;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;
import fr.valnodor.aoc2.utils.LocaleUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class PaymentMethodsServiceCall extends BaseApiValnodorServiceCall {

    /**
     * Created in the field initializer, which runs after super(...) has finished.
     */
    private final PaymentMethodsRequestAPI paymentMethodsRequestAPI = getRequestBuilder().create(PaymentMethodsRequestAPI.class);
    private final PaymentMethodsUrlBuilder paymentMethodsUrlBuilder;

    public PaymentMethodsServiceCall(Aoc2SharedPreferences sharedPreferences, MockServiceConfig mockServiceConfig) {
        super(sharedPreferences, mockServiceConfig);
        this.paymentMethodsUrlBuilder = new PaymentMethodsUrlBuilder(sharedPreferences);
    }

    public Observable<RemotePaymentMethods> fetchPaymentMethods(String basketID){
        List<String> urlSegments = new ArrayList<>();
        urlSegments.add("baskets");
        urlSegments.add(basketID);
        urlSegments.add("payment_methods");
        return paymentMethodsRequestAPI.fetchPaymentMethods(paymentMethodsUrlBuilder.fetchPaymentMethods(urlSegments, LocaleUtils.getLocaleConfig()));
    }

    /**
     * a signature without PaymentCard
     * @return Remote basket
     */
    public Observable<RemoteBasket> addPaymentInstrument(String basketId, String method){
        Map<String, Object> body = new HashMap<>();
        body.put("payment_method_id",method);

        List<String> urlSegments = new ArrayList<>();
        urlSegments.add("baskets");
        urlSegments.add(basketId);
        urlSegments.add("payment_instruments");
        return paymentMethodsRequestAPI.addPaymentInstrument(paymentMethodsUrlBuilder.addPaymentInstrument(urlSegments, LocaleUtils.getLocaleConfig()), body);
    }

    public Observable<RemoteBasket> addPaymentInstrument(String basketID, String method, PaymentCard paymentCard, String customerPaymentInstrumentId,
                                                                             Double amount, String cyberSourceToken) {
        // Card fields are sent only for the literal "CREDIT_CARD". A null method throws a
        // NullPointerException at the equals call.
        Map<String, Object> body = new HashMap<>();

        // Example: method "CREDIT_CARD" with a null token gives four keys (payment_card,
        // customer_payment_instrument_id, amount, payment_method_id). Any other method with a
        // token gives only payment_method_id and c_transientTokenPayload.
        if (method.equals("CREDIT_CARD")) {
            body.put("payment_card", paymentCard);
            body.put("customer_payment_instrument_id", customerPaymentInstrumentId);
            body.put("amount", amount);
        }
        body.put("payment_method_id", method);
        // The token key is left out when null, not sent with a null value.
        if(cyberSourceToken != null){
            body.put("c_transientTokenPayload", cyberSourceToken);
        }

        List<String> urlSegments = new ArrayList<>();
        urlSegments.add("baskets");
        urlSegments.add(basketID);
        urlSegments.add("payment_instruments");
        return paymentMethodsRequestAPI.addPaymentInstrument(paymentMethodsUrlBuilder.addPaymentInstrument(urlSegments, LocaleUtils.getLocaleConfig()), body);
    }

    /**
     * Unlike the overload above, this one puts all five keys whatever the method, so null
     * arguments are stored in the map as null values.
     */
    public Observable<RemoteBasket> addPaymentInstrument(String basketID, String method, PaymentCard paymentCard, Double amount, Boolean shouldSavePaymentCard, Boolean isApm) {
        Map<String, Object> body = new HashMap<>();

        body.put("payment_card", paymentCard);
        body.put("amount", amount);
        body.put("payment_method_id", method);
        body.put("c_saveCard", shouldSavePaymentCard);
        body.put("c_isapm", isApm);

        List<String> urlSegments = new ArrayList<>();
        urlSegments.add("baskets");
        urlSegments.add(basketID);
        urlSegments.add("payment_instruments");
        return paymentMethodsRequestAPI.addPaymentInstrument(paymentMethodsUrlBuilder.addPaymentInstrument(urlSegments, LocaleUtils.getLocaleConfig()), body);
    }

    /**
     * The card prefix is the last path segment, giving
     * custom_objects/DSP2Exemptions/{creditCardPrefix}.
     */
    public Observable<Object> verifyIfDSP2IsDisabledByBank(String creditCardPrefix){
        List<String> urlSegments = new ArrayList<>();
        urlSegments.add("custom_objects");
        urlSegments.add("DSP2Exemptions");
        urlSegments.add(creditCardPrefix);

        // The response is typed as Object, so callers get the body without a model class.
        return paymentMethodsRequestAPI.verifyIfDSP2IsDisabledByBank(paymentMethodsUrlBuilder.verifyIfDSP2IsDisabledByBank(urlSegments, LocaleUtils.getLocaleConfig()));
    }

    /**
     * This posts to the same baskets/{basketId}/payment_instruments path as addPaymentInstrument,
     * with the credit memo id sent under c_creditMemoID.
     */
    public Observable<RemoteBasket> addCreditMemoToPayment(String basketId, String method, String creditMemoId) {
        Map<String, Object> body = new HashMap<>();

        body.put("payment_method_id",method);
        body.put("c_creditMemoID", creditMemoId);

        List<String> urlSegments = new ArrayList<>();
        urlSegments.add("baskets");
        urlSegments.add(basketId);
        urlSegments.add("payment_instruments");
        return paymentMethodsRequestAPI.addCreditMemoToPayment(paymentMethodsUrlBuilder.addCreditMemoToPayment(urlSegments, LocaleUtils.getLocaleConfig()), body);
    }

    /**
     * The instrument id is the fourth segment, so the DELETE targets that single instrument in the
     * basket.
     */
    public Observable<RemoteBasket> removePaymentInstrument(String basketId, String paymentInstrumentId){
        List<String> urlSegments = new ArrayList<>();
        urlSegments.add("baskets");
        urlSegments.add(basketId);
        urlSegments.add("payment_instruments");
        urlSegments.add(paymentInstrumentId);

        return paymentMethodsRequestAPI.removePaymentInstrument(paymentMethodsUrlBuilder.removePaymentInstrument(urlSegments, LocaleUtils.getLocaleConfig()));
    }

    public Observable<RNUserCreditCards> getUserCreditCards(String customerId){
        List<String> urlSegments = new ArrayList<>();
        urlSegments.add("customers");
        urlSegments.add(customerId);
        urlSegments.add("payment_instruments");

        return paymentMethodsRequestAPI.getUserCreditCards(paymentMethodsUrlBuilder.getUserCreditCards(urlSegments, LocaleUtils.getLocaleConfig()));
    }

    /**
     * The response is parsed as SfccBasket, not the RemoteBasket returned by the other basket
     * calls.
     */
    public Observable<SfccBasket> addUserCreditCardToBasket(String basketId, String paymentMethodId, PaymentCard paymentCard, String cyberSourceToken) {
        Map<String, Object> body = new HashMap<>();

        body.put("payment_method_id",paymentMethodId);
        body.put("payment_card", paymentCard);
        if(cyberSourceToken != null){
            body.put("c_transientTokenPayload", cyberSourceToken);
        }

        List<String> urlSegments = new ArrayList<>();
        urlSegments.add("baskets");
        urlSegments.add(basketId);
        urlSegments.add("payment_instruments");

        return paymentMethodsRequestAPI.addUserCreditCardToBasket(paymentMethodsUrlBuilder.addUserCreditCardToBasket(urlSegments, LocaleUtils.getLocaleConfig()), body);
    }

    public Observable<AddCreditCardToCustomerResponse> addUserCreditCardToCustomer(String customerId, String method, PaymentCard paymentCard, OrderAddress billingAddress, String cyberSourceToken) {
        Map<String, Object> body = new HashMap<>();

        // c_strValue is always set to the constant "basket", whatever the arguments.
        body.put("c_strValue", "basket");
        body.put("payment_method_id", method);
        body.put("payment_card", paymentCard);
        body.put("c_billingAddress", billingAddress);

        if(cyberSourceToken != null){
            body.put("c_transientTokenPayload", cyberSourceToken);
        }
        List<String> urlSegments = new ArrayList<>();
        urlSegments.add("customers");
        urlSegments.add(customerId);
        urlSegments.add("payment_instruments");

        return paymentMethodsRequestAPI.addUserCreditCardToCustomer(paymentMethodsUrlBuilder.addUserCreditCardToCustomer(urlSegments, LocaleUtils.getLocaleConfig()), body);
    }

    /**
     * The DELETE returns the Retrofit Response wrapper, so the caller can read the HTTP status and
     * headers, not just a parsed body.
     */
    public Observable<Response<Object>> removeUserCreditCard(String customerId, String creditCardId) {
        List<String> urlSegments = new ArrayList<>();
        urlSegments.add("customers");
        urlSegments.add(customerId);
        urlSegments.add("payment_instruments");
        urlSegments.add(creditCardId);

        return paymentMethodsRequestAPI.deleteCreditCard(paymentMethodsUrlBuilder.removeUserCreditCard(urlSegments, LocaleUtils.getLocaleConfig()));
    }

    public Observable<RemoteBasket> addPromotionCodeToCheckout(String idBasket, String promotionCode) {
        List<String> urlSegments = new ArrayList<>();
        urlSegments.add("baskets");
        urlSegments.add(idBasket);
        urlSegments.add("coupons");

        Map<String, Object> body = new HashMap<>();
        body.put("code",promotionCode);

        // Offer ids are read from preferences twice. They are added under c_offerIDs only when the
        // first read is not null.
        if(aoc2SharedPreferences.getOffersIds() != null){
            body.put("c_offerIDs", aoc2SharedPreferences.getOffersIds());
        }
        return paymentMethodsRequestAPI.addPromotionCodeToCheckout(paymentMethodsUrlBuilder.addPromotionCodeToCheckout(urlSegments, LocaleUtils.getLocaleConfig()), body);
    }

    /**
     * The coupon code itself is the final path segment, so this call sends no body.
     */
    public Observable<RemoteBasket> deleteCouponCodeFromBasket(String idBasket, String promotionCode) {
        List<String> urlSegments = new ArrayList<>();
        urlSegments.add("baskets");
        urlSegments.add(idBasket);
        urlSegments.add("coupons");
        urlSegments.add(promotionCode);

        return paymentMethodsRequestAPI.deletePromotionCodeFromCheckout(paymentMethodsUrlBuilder.deletePromotionCodeFromCheckout(urlSegments, LocaleUtils.getLocaleConfig()));
    }

    interface PaymentMethodsRequestAPI {

        @GET
        Observable<RemotePaymentMethods> fetchPaymentMethods(@Url String urlPart);

        @POST
        Observable<RemoteBasket> addPaymentInstrument(@Url String urlPart, @Body Map<String, Object> body);

        @GET
        Observable<Object> verifyIfDSP2IsDisabledByBank(@Url String urlPart);

        @POST
        Observable<RemoteBasket> addCreditMemoToPayment(@Url String urlPart, @Body Map<String, Object> body);

        @DELETE
        Observable<RemoteBasket> removePaymentInstrument(@Url String urlPart);

        @GET
        Observable<RNUserCreditCards> getUserCreditCards(@Url String urlPart);

        @POST
        Observable<SfccBasket> addUserCreditCardToBasket(@Url String urlPart, @Body Map<String, Object> body);

        @POST
        Observable<AddCreditCardToCustomerResponse> addUserCreditCardToCustomer(@Url String urlPart, @Body Map<String, Object> body);

        @DELETE
        Observable<Response<Object>> deleteCreditCard(@Url String urlPart);

        @POST
        Observable<RemoteBasket> addPromotionCodeToCheckout(@Url String urlPart, @Body Map<String, Object> body);

        @DELETE
        Observable<RemoteBasket> deletePromotionCodeFromCheckout(@Url String urlPart);
    }
}
