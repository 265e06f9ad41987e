/*
 * Fetches a customer's purchase history and hands each response to a callback as JSON text. Every
 * public load method pairs one service call with the three methods of its callback interface and
 * passes them to load. load runs the call on the io scheduler, turns the result into JSON with the
 * shared Gson and delivers it on the main thread. Online orders, order details and product details
 * go through the service call held by the base class; in-store orders use a second service looked
 * up in Koin.
 */
package fr.valnodor.aoc2.data.purchaseHistory;

import com.google.gson.Gson;

import fr.valnodor.aoc2.data.BaseSimpleRepository;
import fr.valnodor.aoc2.data.network.purchaseHistory.PurchaseHistoryInStoreServiceCall;
import fr.valnodor.aoc2.data.network.purchaseHistory.PurchaseHistoryServiceCall;
import fr.valnodor.aoc2.data.purchaseHistory.remote.OnlineOrder;
import fr.valnodor.aoc2.utils.Aoc2Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.koin.java.KoinJavaComponent;

/**
 * Online orders, in-store orders, order details and the products of an order, each handed to the
 * caller as a JSON string; the "any" callback follows both success and failure.
 */
public class PurchaseHistoryRepository extends BaseSimpleRepository<PurchaseHistoryServiceCall, OnlineOrder> {
    /**
     * load drives all four callback interfaces the same way, on the main thread. The received
     * method runs once per emitted response, then the any method runs on completion; on failure
     * the error method runs, then the any method.
     */
    public interface OnlineOrdersCallBack {
        void onReceivedOnlineOrders(String jsonPayload);

        void onErrorOnlineOrders(Throwable ex);

        void onAnyOnlineOrders();
    }

    public interface InstoreOrdersCallBack {
        void onReceivedInstoreOrders(String jsonString);

        void onErrorInstoreOrders(Throwable throwable);

        void onAnyInstoreOrders();
    }

    public interface OrderDetailsCallback {
        void onReceivedOrderDetails(String jsonString);

        void onErrorOrderDetails(Throwable throwable);

        void onAnyOrderDetails();
    }

    public interface OrderRelatedProductsCallback {
        void onReceivedRelatedProducts(String jsonString);

        void onErrorRelatedProducts(Throwable throwable);

        void onAnyRelatedProducts();
    }

    private static final String TAG = PurchaseHistoryRepository.class.getSimpleName();
    private final Gson gson = new Gson();

    public PurchaseHistoryRepository(PurchaseHistoryServiceCall serviceCall) {
        super(serviceCall);
    }

    public void loadOnlineOrders(OnlineOrdersCallBack callBack, String customerId, int start) {
        load(serviceCall.getOnlinesOrders(customerId, start), callBack::onReceivedOnlineOrders, callBack::onErrorOnlineOrders, callBack::onAnyOnlineOrders);
    }

    public void loadInstoreOrders(InstoreOrdersCallBack callBack, String valnodorCardNumber) {
        // The in-store service is a different interface from the one the base class holds, so it
        // is taken from Koin on each call.
        PurchaseHistoryInStoreServiceCall inStoreServiceCall = KoinJavaComponent.get(PurchaseHistoryInStoreServiceCall.class);
        load(inStoreServiceCall.getInstoreOrders(valnodorCardNumber), callBack::onReceivedInstoreOrders, callBack::onErrorInstoreOrders, callBack::onAnyInstoreOrders);
    }

    public void loadOrderDetails(OrderDetailsCallback callback, String orderId) {
        load(serviceCall.getOrderDetails(orderId), callback::onReceivedOrderDetails, callback::onErrorOrderDetails, callback::onAnyOrderDetails);
    }

    public void loadProductsDetails(OrderRelatedProductsCallback callback, List<String> productIds) {
        load(serviceCall.getProductsListDetailsById(productIds), callback::onReceivedRelatedProducts, callback::onErrorRelatedProducts, callback::onAnyRelatedProducts);
    }

    private <T> void load(Observable<T> call, Consumer<String> onSuccess, Consumer<Throwable> onError, Action onAny) {
        call.subscribeOn(Schedulers.io())
                .map(gson::toJson)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, throwable -> {
                    // The error is reported first and onAny runs after it, mirroring success,
                    // where onAny is the completion handler passed below.
                    Aoc2Log.e(TAG, "onError " + throwable.getMessage());
                    onError.accept(throwable);
                    onAny.run();
                }, onAny);
    }
}
