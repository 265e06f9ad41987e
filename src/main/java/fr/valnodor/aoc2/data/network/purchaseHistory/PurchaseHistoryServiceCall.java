package fr.valnodor.aoc2.data.network.purchaseHistory;

import fr.valnodor.aoc2.data.network.BaseApiValnodorServiceCall;
import fr.valnodor.aoc2.data.network.MockServiceConfig;
import fr.valnodor.aoc2.data.purchaseHistory.remote.OnlineOrder;
import fr.valnodor.aoc2.data.purchaseHistory.remote.OrderRelatedProducts;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;
import fr.valnodor.aoc2.utils.LocaleUtils;
import fr.valnodor.aoc2.utils.StringUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The Purchase History service call
 */
public class PurchaseHistoryServiceCall extends BaseApiValnodorServiceCall {

    /**
     * Created after the super constructor has run, so the base class request builder is ready.
     */
    private OrderHistoryRequestAPI orderHistoryRequestAPI = getRequestBuilder().create(OrderHistoryRequestAPI.class);
    private PurchaseHistoryUrlBuilder purchaseHistoryUrlBuilder;

    /**
     * Constructor of {@link PurchaseHistoryServiceCall}
     */
    public PurchaseHistoryServiceCall(Aoc2SharedPreferences aoc2SharedPreferences,
                                      MockServiceConfig mockServiceConfig) {
        super(aoc2SharedPreferences, mockServiceConfig);

        purchaseHistoryUrlBuilder =
                new PurchaseHistoryUrlBuilder(aoc2SharedPreferences);
    }

    /**
     * Get the list of online orders for a given client
     *
     * @param clientId id of the client to load orders
     * @return list of {@link OnlineOrder}
     */
    public Observable<OnlineOrder> getOnlinesOrders(String clientId, Integer pageInd) {
        // The segments build customers/{clientId}/orders, in this order; a null clientId is added
        // to the list as it is.
        List<String> params = new ArrayList<>();
        params.add("customers");
        params.add(clientId);
        params.add("orders");
        return orderHistoryRequestAPI.getOnlineOrders(
                purchaseHistoryUrlBuilder.getOnlineOrders(params,
                        LocaleUtils.getLocaleConfig(),
                        pageInd)
        );
    }

    /**
     * Get the details of an order for a given order id
     *
     * @param codeCommande order id to load its details
     * @return the order details
     */
    public Observable<Object> getOrderDetails(String codeCommande) {
        // The segments build orders/{codeCommande}; the order of additions is the order of the
        // path.
        List<String> params = new ArrayList<>();
        params.add("orders");
        params.add(codeCommande);
        return orderHistoryRequestAPI.getOrderDetails(
                purchaseHistoryUrlBuilder.getOrderDetails(
                        params, LocaleUtils.getLocaleConfig()
                )
        );
    }

    /**
     * Get the details of a list of products for the given product ids
     *
     * @param listProductId filter of product id
     * @return list of {@link OrderRelatedProducts}
     */
    public Observable<OrderRelatedProducts> getProductsListDetailsById(List<String> listProductId) {
        // Joins the ids into one segment, e.g. ["a","b"] becomes "(a,b)".
        String filter = StringUtils.listToString(listProductId, ",", "(", ")");
        List<String> params = new ArrayList<>();
        params.add("products");
        params.add(filter);
        // The second argument asks for images and recommendations as a single comma list.
        return orderHistoryRequestAPI.getProductDetailsListBySkuIds(
                purchaseHistoryUrlBuilder.getProductsListDetailsById(params,
                        "images,recommendations",
                        LocaleUtils.getLocaleConfig())
        );
    }

    interface OrderHistoryRequestAPI {
        @GET
        Observable<OnlineOrder> getOnlineOrders(@Url String url);

        @GET
        Observable<Object> getOrderDetails(@Url String url);

        @GET
        Observable<OrderRelatedProducts> getProductDetailsListBySkuIds(@Url String url);
    }
}
