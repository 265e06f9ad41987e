/*
 * Fetches recommendations by posting a body to a path. The path is three fixed segments plus a cid
 * and a locale read at call time. The superclass supplies the request builder, and the interface
 * maps these parts onto the path.
 */
package fr.valnodor.aoc2.data.network.recommendation;

import fr.valnodor.aoc2.data.network.BaseApiTargetToSellRecoServiceCall;
import fr.valnodor.aoc2.data.network.MockServiceConfig;
import fr.valnodor.aoc2.data.recommendation.local.T2SRecommendationsBody;
import fr.valnodor.aoc2.data.recommendation.remote.MainRecommendations;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;
import fr.valnodor.aoc2.utils.LocaleUtils;
import fr.valnodor.aoc2.utils.T2sUtils;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The Recommendation reco service call
 */
public class RecommendationsRecoServiceCall extends BaseApiTargetToSellRecoServiceCall {

    /**
     * Initialised after super(...) returns, so it uses the builder the base class has set up.
     */
    private final RecommendationsRequestedAPI recommendationsRequestedAPI = getRequestBuilder().create(RecommendationsRequestedAPI.class);


    public RecommendationsRecoServiceCall(Aoc2SharedPreferences aoc2SharedPreferences,
                                          MockServiceConfig mockServiceConfig) {
        super(aoc2SharedPreferences, mockServiceConfig);
    }

    /**
     * Get the T2S recommendations
     * will be used to fetch new T2S recommendations.
     */
    public Observable<MainRecommendations> getT2sRecommendations(T2SRecommendationsBody t2SRecommendationsBody) {
        // The cid and locale are read on each call rather than cached, so later changes apply to
        // the next request.
        String cid = T2sUtils.Companion.getT2sCidValue();
        String locale = LocaleUtils.getWordingConfigLocale();
        // The arguments fill the path in order: apiVersion "1.1", json "json", filter "Q", pasKey
        // the cid, then the locale. This gives /1.1/json/Q/{cid}/{locale}.
        return recommendationsRequestedAPI.getT2sRecommendations(
                "1.1",
                "json",
                "Q",
                cid,
                locale,
                t2SRecommendationsBody
        );
    }

    interface RecommendationsRequestedAPI {
        /**
         * The leading slash makes Retrofit resolve this path from the root of the base URL's host,
         * dropping any path the base URL carries.
         */
        @POST("/{apiVersion}/{json}/{filter}/{pasKey}/{locale}")
        Observable<MainRecommendations> getT2sRecommendations(
                @Path("apiVersion") String apiVersion,
                @Path("json") String json,
                @Path("filter") String filter,
                @Path("pasKey") String pasKey,
                @Path("locale") String locale,
                @Body T2SRecommendationsBody t2SRecommendationsBody);
    }
}
