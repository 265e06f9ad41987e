package fr.valnodor.aoc2.data.network.checkout.giftwraps;

import fr.valnodor.aoc2.data.checkout.localparams.GiftWrapParams;
import fr.valnodor.aoc2.data.network.BaseApiValnodorServiceCall;
import fr.valnodor.aoc2.data.network.MockServiceConfig;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;
import fr.valnodor.aoc2.utils.LocaleUtils;

import io.reactivex.Observable;

import java.util.Arrays;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Url;

/** The gift wrap product offered, and the gift options set on a basket (no wrap without a wrap id). */
public class GiftWrapsServiceCall extends BaseApiValnodorServiceCall {

    private final GiftWrapsRequestAPI giftWrapsRequestAPI = getRequestBuilder().create(GiftWrapsRequestAPI.class);
    private final GiftWrapsUrlBuilder giftWrapsUrlBuilder;

    public GiftWrapsServiceCall(Aoc2SharedPreferences aoc2SharedPreferences, MockServiceConfig mockServiceConfig) {
        super(aoc2SharedPreferences, mockServiceConfig);
        giftWrapsUrlBuilder = new GiftWrapsUrlBuilder(aoc2SharedPreferences);
    }

    /** The gift master product (box or pouch); its default variant is the wrap put on the basket. */
    public Observable<Object> fetchGiftWraps(String giftMasterProductId) {
        return giftWrapsRequestAPI.fetchGiftWraps(giftWrapsUrlBuilder.fetchGiftWraps(
                Arrays.asList("products", giftMasterProductId), LocaleUtils.getLocaleConfig()));
    }

    /** The gift options go in the body; the wrap product, when there is one, in the query. */
    public Observable<Object> setGiftWrap(String basketId, GiftWrapParams giftWrapParams) {
        return giftWrapsRequestAPI.setGiftWrap(giftWrapsUrlBuilder.setGiftWrap(
                Arrays.asList("baskets", basketId, "gift_wrap"), LocaleUtils.getLocaleConfig(), giftWrapParams.getGiftWrapProductId()), giftWrapParams);
    }

    interface GiftWrapsRequestAPI {
        @GET
        Observable<Object> fetchGiftWraps(@Url String url);

        @PUT
        Observable<Object> setGiftWrap(@Url String url, @Body Object body);
    }
}
