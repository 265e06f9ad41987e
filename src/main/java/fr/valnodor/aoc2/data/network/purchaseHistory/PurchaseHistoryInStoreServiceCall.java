package fr.valnodor.aoc2.data.network.purchaseHistory;

import fr.valnodor.aoc2.data.network.BaseApiValnodorServiceCall;
import fr.valnodor.aoc2.data.network.MockServiceConfig;
import fr.valnodor.aoc2.data.purchaseHistory.remote.InstoreOrder;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The Purchase History service call for in store history
 */
public class PurchaseHistoryInStoreServiceCall extends BaseApiValnodorServiceCall {

    /**
     * Created after the super constructor has run, so the base class request builder is ready.
     */
    private OrderHistoryRequestAPI orderHistoryRequestAPI = getRequestBuilder().create(OrderHistoryRequestAPI.class);
    private PurchaseHistoryInStoreUrlBuilder purchaseHistoryUrlBuilder;

    /**
     * Constructor of {@link PurchaseHistoryInStoreServiceCall}
     */
    public PurchaseHistoryInStoreServiceCall(Aoc2SharedPreferences aoc2SharedPreferences,
                                             MockServiceConfig mockServiceConfig) {
        super(aoc2SharedPreferences, mockServiceConfig);

        purchaseHistoryUrlBuilder =
                new PurchaseHistoryInStoreUrlBuilder(aoc2SharedPreferences);
    }

    /**
     * Get the list of in store orders for a given client
     *
     * @param clientId id of the client to load orders
     * @return list of {@link InstoreOrder}
     */
    public Observable<InstoreOrder> getInstoreOrders(String clientId) {
        // The header goes into the shared headersArrayList before the request is made; a call that
        // skipped this would send whatever key was stored last.
        headersArrayList.put("x-api-key", purchaseHistoryUrlBuilder.getApiKey(false));
        // The URL is built from clientId by the URL builder; no null check is made on clientId
        // here.
        return orderHistoryRequestAPI.getInstoreOrders(
                purchaseHistoryUrlBuilder.getInstoreOrders(clientId)
        );
    }

    interface OrderHistoryRequestAPI {
        @GET
        Observable<InstoreOrder> getInstoreOrders(@Url String url);
    }
}
