/*
 * Fetches the list of free samples. SamplesUrlBuilder makes the address from the single segment
 * "samples" and the locale, and Retrofit reads the answer into a SamplesResponse.
 */
package fr.valnodor.aoc2.data.network.checkout.samples;

import fr.valnodor.aoc2.data.checkout.remote.SamplesResponse;
import fr.valnodor.aoc2.data.network.BaseApiValnodorServiceCall;
import fr.valnodor.aoc2.data.network.MockServiceConfig;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;
import fr.valnodor.aoc2.utils.LocaleUtils;

import io.reactivex.Observable;

import java.util.Collections;

import retrofit2.http.GET;
import retrofit2.http.Url;

/** The free samples that can be added to a basket. */
public class SamplesServiceCall extends BaseApiValnodorServiceCall {

    /**
     * Created from the base request builder once the super constructor has returned.
     */
    private final SamplesRequestAPI samplesRequestAPI = getRequestBuilder().create(SamplesRequestAPI.class);
    private final SamplesUrlBuilder samplesUrlBuilder;

    public SamplesServiceCall(Aoc2SharedPreferences aoc2SharedPreferences, MockServiceConfig mockServiceConfig) {
        super(aoc2SharedPreferences, mockServiceConfig);
        samplesUrlBuilder = new SamplesUrlBuilder(aoc2SharedPreferences);
    }

    /**
     * Takes no basket or customer id, so the request depends only on the locale and on what the
     * URL builder reads from preferences.
     */
    public Observable<SamplesResponse> fetchSamples() {
        return samplesRequestAPI.fetchSamples(samplesUrlBuilder.fetchSamples(Collections.singletonList("samples"), LocaleUtils.getLocaleConfig()));
    }

    interface SamplesRequestAPI {
        @GET
        Observable<SamplesResponse> fetchSamples(@Url String url);
    }
}
