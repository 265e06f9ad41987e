/*
 * concatMap sends one tracking request per order number, one after another in list order, and
 * pairs each answer, turned into JSON by Gson, with its order number. toList gathers every pair,
 * and the success callback gets them as a map kept in request order. Any failing request fails the
 * whole batch: the error callback gets every order number and no partial map. onAnyOrderTracking
 * runs last on both paths.
 */
package fr.valnodor.aoc2.data.purchaseHistory;

import com.google.gson.Gson;

import fr.valnodor.aoc2.data.BaseSimpleRepository;
import fr.valnodor.aoc2.data.network.purchaseHistory.OrderTrackingServiceCall;
import fr.valnodor.aoc2.utils.Aoc2Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tracks the packages of orders: one tracking request an order number, the answers handed back
 * together as JSON strings keyed by order number.
 */
public class OrderTrackingRepository extends BaseSimpleRepository<OrderTrackingServiceCall, Object> {
    public interface OrderTrackingCallBack {
        void onReceivedOrderTracking(Map<String, String> jsonBodyResponsesMap);

        void onErrorOrderTracking(Throwable throwable, List<String> ordersNumbers);

        void onAnyOrderTracking();
    }

    private static final String TAG = OrderTrackingRepository.class.getSimpleName();
    private final Gson gson = new Gson();

    public OrderTrackingRepository(OrderTrackingServiceCall serviceCall) {
        super(serviceCall);
    }

    public void loadOrderTracking(OrderTrackingCallBack callBack, List<String> ordersNumbers) {
        // An empty list of order numbers still completes, and the callback receives an empty map.
        Observable.fromIterable(ordersNumbers)
                .concatMap(orderNumber -> serviceCall
                        .getOrderTracking(Collections.singletonMap("OrderNumber", orderNumber))
                        .map(response -> new String[]{orderNumber, gson.toJson(response)}))
                .toList()
                .toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responses -> {
                    Map<String, String> responsesByOrderNumber = new LinkedHashMap<>();
                    for (String[] response : responses) {
                        // A repeated order number keeps only its last answer, so the map can hold
                        // fewer entries than were asked.
                        responsesByOrderNumber.put(response[0], response[1]);
                    }
                    callBack.onReceivedOrderTracking(responsesByOrderNumber);
                }, throwable -> {
                    Aoc2Log.e(TAG, "loadOrderTracking onError " + throwable.getMessage());
                    callBack.onErrorOrderTracking(throwable, ordersNumbers);
                    callBack.onAnyOrderTracking();
                }, callBack::onAnyOrderTracking);
    }
}
