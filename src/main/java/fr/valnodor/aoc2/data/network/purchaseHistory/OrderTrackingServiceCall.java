/*
 * Posts an order-tracking request. Each call writes the API key header and builds a URL from two
 * fixed path segments. It then passes that URL and the caller's body to a Retrofit interface,
 * which emits the response untyped as Object.
 */
package fr.valnodor.aoc2.data.network.purchaseHistory;

import fr.valnodor.aoc2.data.network.BaseTrackApiValnodorServiceCall;
import fr.valnodor.aoc2.data.network.MockServiceConfig;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class OrderTrackingServiceCall extends BaseTrackApiValnodorServiceCall {

    /**
     * Runs after the superclass constructor returns, so getRequestBuilder() works on a fully built
     * base.
     */
    private final OrderTrackingRequestAPI orderTrackingRequestAPI = getRequestBuilder().create(OrderTrackingRequestAPI.class);
    private final OrderTrackingUrlBuilder orderTrackingUrlBuilder;

    /**
     * Constructor of {@link OrderTrackingServiceCall}
     */
    public OrderTrackingServiceCall(Aoc2SharedPreferences aoc2SharedPreferences,
                                    MockServiceConfig mockServiceConfig) {
        super(aoc2SharedPreferences, mockServiceConfig);
        orderTrackingUrlBuilder = new OrderTrackingUrlBuilder(aoc2SharedPreferences);
    }

    public Observable<Object> getOrderTracking(Object requestTracking) {
        // Runs on every call before the request is created, so the header carries the key as it is
        // at call time.
        headersArrayList.put("x-api-key", orderTrackingUrlBuilder.getApiKey(false));
        List<String> params = new ArrayList<>();
        params.add("PackagesCustomer");
        params.add("RESULT");
        return orderTrackingRequestAPI.getOrderTracking(orderTrackingUrlBuilder.getOrderTracking(params), requestTracking);
    }

    interface OrderTrackingRequestAPI {
        @POST
        Observable<Object> getOrderTracking(@Url String url, @Body Object requestTracking);
    }
}
