package fr.valnodor.aoc2.data.network.basket;

import fr.valnodor.aoc2.data.basket.promotion.remote.PromotionResponse;
import fr.valnodor.aoc2.data.basket.remote.PaRes;
import fr.valnodor.aoc2.data.network.BaseApiValnodorServiceCall;
import fr.valnodor.aoc2.data.network.MockServiceConfig;
import fr.valnodor.aoc2.data.network.remoteconfig.UrlBuilder;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;
import fr.valnodor.aoc2.utils.LocaleUtils;

import io.reactivex.Observable;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/** Basket calls of the commerce API. */
public class BasketServiceCall extends BaseApiValnodorServiceCall {

    private final BasketRequestAPI basketRequestAPI = getRequestBuilder().create(BasketRequestAPI.class);
    private final UrlBuilder urlBuilder;

    public BasketServiceCall(Aoc2SharedPreferences aoc2SharedPreferences, MockServiceConfig mockServiceConfig) {
        super(aoc2SharedPreferences, mockServiceConfig);
        urlBuilder = new UrlBuilder(aoc2SharedPreferences) {
        };
    }

    private String url(String... path) {
        return urlBuilder.build(Arrays.asList(path), Collections.singletonMap("locale", LocaleUtils.getLocaleConfig()));
    }

    public Observable<PromotionResponse> getBasketPromotion(String promotionId) {
        return basketRequestAPI.getBasketPromotion(url("promotions", promotionId));
    }

    /** The 3-D Secure payer authentication of the basket's card, for the given Cardinal session. */
    public Observable<PaRes> retrieveDSP2Pares(String basketId, String csCardinalId) {
        return basketRequestAPI.retrieveDSP2Pares(url("baskets", basketId, "payer_authentication"),
                Collections.singletonMap("c_csCardinalId", csCardinalId));
    }

    interface BasketRequestAPI {
        @GET
        Observable<PromotionResponse> getBasketPromotion(@Url String url);

        @POST
        Observable<PaRes> retrieveDSP2Pares(@Url String url, @Body Map<String, String> body);
    }
}
