/*
 * Adds and removes gift cards as payment instruments of a basket. Each call builds its address
 * with GiftCardUrlBuilder from path segments and the locale, then goes through the Retrofit
 * interface below.
 */
package fr.valnodor.aoc2.data.network.checkout.giftcard;

import fr.valnodor.aoc2.data.basket.remote.RemoteBasket;
import fr.valnodor.aoc2.data.network.BaseApiValnodorServiceCall;
import fr.valnodor.aoc2.data.network.MockServiceConfig;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;
import fr.valnodor.aoc2.utils.LocaleUtils;

import io.reactivex.Observable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.Url;

/** Gift cards are payment instruments of the basket. */
public class GiftCardsServiceCall extends BaseApiValnodorServiceCall {

    /**
     * Java runs field initializers after the base constructor, so the request builder is ready by
     * then.
     */
    private final GiftCardsRequestAPI giftCardsRequestAPI = getRequestBuilder().create(GiftCardsRequestAPI.class);
    private final GiftCardUrlBuilder giftCardUrlBuilder;

    public GiftCardsServiceCall(Aoc2SharedPreferences aoc2SharedPreferences, MockServiceConfig mockServiceConfig) {
        super(aoc2SharedPreferences, mockServiceConfig);
        giftCardUrlBuilder = new GiftCardUrlBuilder(aoc2SharedPreferences);
    }

    public Observable<RemoteBasket> addGiftCard(String basketId, String paymentMethod, String giftCardNo, String giftCardPinNo) {
        // Payment method, card number and PIN travel together in one body; null values go into the
        // map as given.
        Map<String, Object> body = new HashMap<>();
        body.put("payment_method_id", paymentMethod);
        body.put("gift_certificate_code", giftCardNo);
        body.put("c_giftCardPinNo", giftCardPinNo);
        return giftCardsRequestAPI.addGiftCard(giftCardUrlBuilder.addGiftCard(
                Arrays.asList("baskets", basketId, "payment_instruments"), LocaleUtils.getLocaleConfig()), body);
    }

    /**
     * Answers an untyped Observable, so no basket is parsed from the reply.
     */
    public Observable<Object> deleteGiftCard(String basketId, String paymentInstrumentId) {
        return giftCardsRequestAPI.deleteGiftCard(giftCardUrlBuilder.deleteGiftCard(
                Arrays.asList("baskets", basketId, "payment_instruments", paymentInstrumentId), LocaleUtils.getLocaleConfig()));
    }

    interface GiftCardsRequestAPI {
        @POST
        Observable<RemoteBasket> addGiftCard(@Url String url, @Body Map<String, Object> body);

        @DELETE
        Observable<Object> deleteGiftCard(@Url String url);
    }
}
