/*
 * Fetches the site configuration as an untyped map. ConfigUrlBuilder builds the address from the
 * segment "site" and the locale, and Retrofit's converter fills a Map<String, Object>.
 */
package fr.valnodor.aoc2.data.network.configuration;

import fr.valnodor.aoc2.data.network.BaseApiValnodorServiceCall;
import fr.valnodor.aoc2.data.network.MockServiceConfig;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;
import fr.valnodor.aoc2.utils.LocaleUtils;

import io.reactivex.Observable;

import java.util.Collections;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Url;

/** The site configuration of the commerce API (its c_ settings). */
public class ConfigServiceCall extends BaseApiValnodorServiceCall {

    /**
     * Created from the base request builder after the super constructor returns.
     */
    private final ConfigRequestAPI configRequestAPI = getRequestBuilder().create(ConfigRequestAPI.class);
    private final ConfigUrlBuilder configUrlBuilder;

    public ConfigServiceCall(Aoc2SharedPreferences aoc2SharedPreferences, MockServiceConfig mockServiceConfig) {
        super(aoc2SharedPreferences, mockServiceConfig);
        configUrlBuilder = new ConfigUrlBuilder(aoc2SharedPreferences);
    }

    /**
     * Callers pick the c_ keys out of the map themselves; no model class checks them.
     */
    public Observable<Map<String, Object>> getSiteConfig() {
        return configRequestAPI.getSiteConfig(configUrlBuilder.getSiteConfig(Collections.singletonList("site"), LocaleUtils.getLocaleConfig()));
    }

    interface ConfigRequestAPI {
        @GET
        Observable<Map<String, Object>> getSiteConfig(@Url String url);
    }
}
