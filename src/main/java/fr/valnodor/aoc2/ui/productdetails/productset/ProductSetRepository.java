/*
 * Loads a product set's looks from the set service and the main details of one look variant from
 * the product details service. Both calls run off the main thread and deliver their results on it
 * through callback interfaces. The set call fans its product list out into one callback per look,
 * then ends with either a completion or an error callback, followed by the any callback. Both
 * service calls and the shared preferences come from Koin.
 */
package fr.valnodor.aoc2.ui.productdetails.productset;

import fr.valnodor.aoc2.data.BaseSimpleRepository;
import fr.valnodor.aoc2.data.network.products.ProductDetailsServiceCall;
import fr.valnodor.aoc2.data.network.products.ProductSetServiceCall;
import fr.valnodor.aoc2.data.productsetlook.local.LocalProductSetLook;
import fr.valnodor.aoc2.data.productsetlook.remote.RemoteProductSetItem;
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;
import fr.valnodor.aoc2.utils.Aoc2Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.koin.java.KoinJavaComponent;

/**
 * The products ("looks") of a product set, delivered one by one as local looks, and the details of
 * the variant chosen for one of them.
 */
public class ProductSetRepository extends BaseSimpleRepository<ProductSetServiceCall, LocalProductSetLook> {

    /**
     * Call order: onReceivedProductSetLooks once per look, then either
     * onCompletedLoadingAllProductSetLooks or onErrorProductSetLooks, and onAnyProductSetLooks
     * last in both cases.
     */
    public interface ProductSetLooksCallBack {
        void onReceivedProductSetLooks(LocalProductSetLook productSetLook);

        void onCompletedLoadingAllProductSetLooks();

        void onErrorProductSetLooks(Throwable throwable);

        void onAnyProductSetLooks();
    }

    /**
     * onAnyProductSetLookDetails runs last, after either an error or completion.
     */
    public interface ProductSetLookDetailsCallBack {
        void onReceivedProductSetLookDetails(LocalProductMainDetails productMainDetails);

        void onErrorProductSetLookDetails(Throwable throwable);

        void onAnyProductSetLookDetails();
    }

    private static final String TAG = ProductSetRepository.class.getSimpleName();

    private final ProductDetailsServiceCall productDetailsServiceCall;
    private final Aoc2SharedPreferences sharedPreferences;

    /**
     * Koin must already define both service calls and the preferences, because they are resolved
     * here when the repository is built.
     */
    public ProductSetRepository() {
        super(KoinJavaComponent.get(ProductSetServiceCall.class));
        productDetailsServiceCall = KoinJavaComponent.get(ProductDetailsServiceCall.class);
        sharedPreferences = KoinJavaComponent.get(Aoc2SharedPreferences.class);
    }

    public void loadProductSetLooks(ProductSetLooksCallBack callBack, String productSetId) {
        // A null product list gives an empty stream, so only completion and any are called. Three
        // set products give three onReceivedProductSetLooks calls, each with a new
        // LocalProductSetLook, then completion, then any.
        serviceCall.getProductSetLooks(productSetId)
                .subscribeOn(Schedulers.io())
                .flatMap(response -> response.getSetProducts() != null
                        ? Observable.fromIterable(response.getSetProducts()) : Observable.<RemoteProductSetItem>empty())
                .map(item -> new LocalProductSetLook(sharedPreferences).fromRemoteProductSetLookItem(item))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack::onReceivedProductSetLooks, throwable -> {
                    Aoc2Log.e(TAG, "loadProductSetLooks onError");
                    callBack.onErrorProductSetLooks(throwable);
                    // An error ends the stream, so looks delivered before it stay with the caller
                    // and the rest never arrive.
                    callBack.onAnyProductSetLooks();
                }, () -> {
                    callBack.onCompletedLoadingAllProductSetLooks();
                    callBack.onAnyProductSetLooks();
                });
    }

    /** The main details of the variant chosen for a look; the caller keeps whether it reloads a look. */
    public void loadProductSetLookDetailsFromWS(ProductSetLookDetailsCallBack callBack, String variantId, boolean isReloadingLookVariant) {
        // The reload flag only changes this log line, not the request.
        Aoc2Log.d(TAG, "loadProductSetLookDetailsFromWS " + variantId + (isReloadingLookVariant ? " (reload)" : ""));
        // Details are fetched by variant id and wrapped with the shared preferences before they
        // reach the main thread.
        productDetailsServiceCall.getProductMainDetailsById(variantId)
                .subscribeOn(Schedulers.io())
                .map(details -> new LocalProductMainDetails(details, sharedPreferences))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack::onReceivedProductSetLookDetails, throwable -> {
                    Aoc2Log.e(TAG, "loadProductSetLookDetailsFromWS onError");
                    callBack.onErrorProductSetLookDetails(throwable);
                    callBack.onAnyProductSetLookDetails();
                }, callBack::onAnyProductSetLookDetails);
    }
}
