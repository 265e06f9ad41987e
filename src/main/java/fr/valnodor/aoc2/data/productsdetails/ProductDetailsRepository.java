/*
 * Both loads run their network work on the IO scheduler and deliver to the callback on the Android
 * main thread. A product load zips three calls, so the page is built only once the main details,
 * secondary details and availability have each emitted, and toLocal joins them into one
 * LocalFullProductDetails. Any one call failing fails the whole load. Each callback interface ends
 * with its "any" method after success or failure, so work that must happen either way belongs
 * there.
 */
package fr.valnodor.aoc2.data.productsdetails;

import fr.valnodor.aoc2.data.BaseSimpleRepository;
import fr.valnodor.aoc2.data.network.products.ProductDetailsServiceCall;
import fr.valnodor.aoc2.data.productsdetails.local.LocalFullProductDetails;
import fr.valnodor.aoc2.data.productsdetails.local.LocalProductAvailability;
import fr.valnodor.aoc2.data.productsdetails.local.LocalProductSecondaryDetails;
import fr.valnodor.aoc2.data.productsdetails.remote.maindetails.RemoteProductDetailsMainDetails;
import fr.valnodor.aoc2.data.productsdetails.remote.secondarydetails.PdpProductSecondaryDetails;
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;
import fr.valnodor.aoc2.utils.Aoc2Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.koin.java.KoinJavaComponent;

/**
 * Loads a product page: its main details, its secondary details (those of its set products for a
 * product set) and its availability with the favourite store, in parallel, mapped together to
 * the local models; and the beauty board data of the page.
 */
public class ProductDetailsRepository extends BaseSimpleRepository<ProductDetailsServiceCall, LocalFullProductDetails> {

    /**
     * Success calls onReceived and then onAny on completion, and failure calls onError then onAny.
     * If a call completes without emitting, zip emits nothing and only onAny runs.
     */
    public interface FullProductCallback {
        void onReceivedFullProductDetails(LocalFullProductDetails localFullProductDetails);

        void onErrorFullProductDetails(Throwable throwable);

        void onAnyFullProductDetails();
    }

    public interface BeautyBoardCallback {
        void onLoadBeautyBoardDataSuccess(Object response);

        void onLoadBeautyBoardDataError(Throwable throwable);

        void onLoadBeautyBoardDataAny();
    }

    private static final String TAG = ProductDetailsRepository.class.getSimpleName();

    private final Aoc2SharedPreferences sharedPreferences;

    /**
     * The service call, kept by the base repository as serviceCall, and the preferences are both
     * resolved from Koin, so Koin must be started before this constructor runs.
     */
    public ProductDetailsRepository() {
        super(KoinJavaComponent.get(ProductDetailsServiceCall.class));
        sharedPreferences = KoinJavaComponent.get(Aoc2SharedPreferences.class);
    }

    public void loadProduct(FullProductCallback callback, String productId, boolean isProductSet) {
        // A product set asks the set endpoint for its secondary details, and any other product
        // uses the single product endpoint.
        Observable<PdpProductSecondaryDetails> secondaryDetails = isProductSet
                ? serviceCall.getProductSetSecondaryDetailsById(productId)
                : serviceCall.getProductSecondaryDetailsById(productId);
        // The availability call is parsed into the main details model too, and toLocal reads only
        // its delivery availability data.
        Observable.zip(serviceCall.getProductMainDetailsById(productId), secondaryDetails,
                        serviceCall.getProductAvailabilityById(productId), this::toLocal)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onReceivedFullProductDetails, throwable -> {
                    // In RxJava no completion follows an error, so onAny is called here by hand to
                    // keep it paired with every load.
                    Aoc2Log.e(TAG, "loadProduct onError");
                    callback.onErrorFullProductDetails(throwable);
                    callback.onAnyFullProductDetails();
                }, callback::onAnyFullProductDetails);
    }

    /**
     * The URL is passed through as given, and the answer reaches the callback untyped, as Object.
     */
    public void loadBeautyBoardData(BeautyBoardCallback callback, String url) {
        serviceCall.loadBeautyBoardData(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onLoadBeautyBoardDataSuccess, throwable -> {
                    Aoc2Log.e(TAG, "loadBeautyBoardData onError");
                    callback.onLoadBeautyBoardDataError(throwable);
                    callback.onLoadBeautyBoardDataAny();
                }, callback::onLoadBeautyBoardDataAny);
    }

    /**
     * Both local models read the shared preferences; the secondary one uses them for its currency
     * when the API gives none. Availability stays null when the answer has no delivery
     * availability data, so the page must cope without it.
     */
    private LocalFullProductDetails toLocal(RemoteProductDetailsMainDetails mainDetails, PdpProductSecondaryDetails secondaryDetails,
                                            RemoteProductDetailsMainDetails availability) {
        LocalProductMainDetails localMainDetails = new LocalProductMainDetails(mainDetails, sharedPreferences);
        LocalProductSecondaryDetails localSecondaryDetails = new LocalProductSecondaryDetails(secondaryDetails, sharedPreferences);
        LocalProductAvailability localAvailability = availability.getCDeliveryAvailabilityData() != null
                ? new LocalProductAvailability(availability.getCDeliveryAvailabilityData()) : null;
        return new LocalFullProductDetails(localMainDetails, localSecondaryDetails, localAvailability);
    }
}
