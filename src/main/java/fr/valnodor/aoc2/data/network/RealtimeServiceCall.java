/*
 * Sends each hit as a GET to a URL built by the service's UrlBuilder, with the hit type as the
 * path segment. The absolute URL replaces the Retrofit base, while the parent's client and headers
 * still apply.
 */
package fr.valnodor.aoc2.data.network;

import fr.valnodor.aoc2.data.network.remoteconfig.UrlBuilder;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;

import io.reactivex.Observable;

import java.util.Collections;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/** Realtime tracking hits of the "Realtime" service: one GET a hit, its fields as query values. */
public class RealtimeServiceCall extends BaseApiValnodorServiceCall {

    /**
     * Field initializers run before the constructor body, so realtimeUrlBuilder is still null
     * here. getRequestBuilder uses only getBaseUrl and createHttpClient, which do not touch it.
     */
    private final RealtimeRequestAPI realtimeRequestAPI = getRequestBuilder().create(RealtimeRequestAPI.class);
    private final UrlBuilder realtimeUrlBuilder;

    public RealtimeServiceCall(Aoc2SharedPreferences aoc2SharedPreferences, MockServiceConfig mockServiceConfig) {
        super(aoc2SharedPreferences, mockServiceConfig);
        realtimeUrlBuilder = new UrlBuilder(aoc2SharedPreferences) {
            @Override
            public String getServiceName() {
                return "Realtime";
            }
        };
    }

    public Observable<ResponseBody> sendHit(String hitType, Map<String, String> fields) {
        // The Observable is cold, so nothing is sent until it is subscribed. @QueryMap rejects a
        // null key or value, and the call then fails.
        return realtimeRequestAPI.sendHit(realtimeUrlBuilder.build(Collections.singletonList(hitType), null, false), fields);
    }

    interface RealtimeRequestAPI {
        @GET
        Observable<ResponseBody> sendHit(@Url String url, @QueryMap Map<String, String> fields);
    }
}
