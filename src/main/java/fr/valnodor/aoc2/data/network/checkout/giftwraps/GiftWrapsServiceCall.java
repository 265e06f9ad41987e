/*
 * Reads the gift wrap product and sets the wrap of a basket, using GiftWrapsUrlBuilder and a
 * Retrofit interface; both answers come back as Object.
 */
package fr.valnodor.aoc2.data.network.checkout.giftwraps;

import fr.valnodor.aoc2.data.network.BaseApiValnodorServiceCall;
import fr.valnodor.aoc2.data.network.MockServiceConfig;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;
import fr.valnodor.aoc2.utils.LocaleUtils;

import io.reactivex.Observable;

import java.util.Arrays;
import java.util.Collections;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Url;

/**
 * The gift wrap product (a gift master of the site's c_giftFactoryConfigs, whose c_default_variant_id is the wrap to
 * use), and the wrap chosen for a basket with its message (none without a wrap id).
 */
public class GiftWrapsServiceCall extends BaseApiValnodorServiceCall {

    /**
     * Retrofit builds this from the base class's request builder once field initializers run,
     * which is after super.
     */
    private final GiftWrapsRequestAPI giftWrapsRequestAPI = getRequestBuilder().create(GiftWrapsRequestAPI.class);
    private final GiftWrapsUrlBuilder giftWrapsUrlBuilder;

    public GiftWrapsServiceCall(Aoc2SharedPreferences aoc2SharedPreferences, MockServiceConfig mockServiceConfig) {
        super(aoc2SharedPreferences, mockServiceConfig);
        giftWrapsUrlBuilder = new GiftWrapsUrlBuilder(aoc2SharedPreferences);
    }

    /**
     * The product id goes in the path products/{id}, together with the locale.
     */
    public Observable<Object> fetchGiftWraps(String giftMasterProductId) {
        return giftWrapsRequestAPI.fetchGiftWraps(giftWrapsUrlBuilder.fetchGiftWraps(
                Arrays.asList("products", giftMasterProductId), LocaleUtils.getLocaleConfig()));
    }

    /** The gift message, when there is one, goes in the body. */
    public Observable<Object> setGiftWrap(String basketId, String wrapId, String giftMessage) {
        // The wrap id goes to the URL builder, not the body. A null message sends an empty object,
        // while "Happy birthday" sends {"gift_message": "Happy birthday"}.
        return giftWrapsRequestAPI.setGiftWrap(giftWrapsUrlBuilder.setGiftWrap(
                Arrays.asList("baskets", basketId, "gift_wrap"), LocaleUtils.getLocaleConfig(), wrapId),
                giftMessage == null ? Collections.emptyMap() : Collections.singletonMap("gift_message", giftMessage));
    }

    /**
     * Both answers are declared as Object, so no model class is bound to them.
     */
    interface GiftWrapsRequestAPI {
        @GET
        Observable<Object> fetchGiftWraps(@Url String url);

        @PUT
        Observable<Object> setGiftWrap(@Url String url, @Body Object body);
    }
}
