/*
 * Loading and submitting share one pipeline. The call runs on the IO scheduler, its body is read
 * there as a string, and the string reaches the callback on the main thread. The React Native
 * callback travels with it untouched, so the receiver can answer the bridge call that started the
 * request. Errors go to onErrorProductReviews and then onAnyProductReviews, which also runs on
 * completion.
 */
package fr.valnodor.aoc2.data.productsdetails;

import com.facebook.react.bridge.Callback;

import fr.valnodor.aoc2.data.BaseSimpleRepository;
import fr.valnodor.aoc2.data.network.products.ProductReviewsServiceCall;
import fr.valnodor.aoc2.utils.Aoc2Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.koin.java.KoinJavaComponent;

/**
 * Loads a page of a product's reviews for the React Native reviews screen, or submits the review
 * form, and hands the answer, as JSON, back with the bridge callback of the request.
 */
public class ProductReviewsRepository extends BaseSimpleRepository<ProductReviewsServiceCall, String> {

    public interface ReviewsCallBack {
        void onReceivedProductReviews(String productReviewsResponse, Callback bridgeCallback);

        void onErrorProductReviews(Throwable throwable);

        void onAnyProductReviews();
    }

    private static final String TAG = ProductReviewsRepository.class.getSimpleName();

    public ProductReviewsRepository() {
        super(KoinJavaComponent.get(ProductReviewsServiceCall.class));
    }

    /**
     * Offset, sort order, filters and passkey go to the service call unchanged, so paging follows
     * the caller's offset.
     */
    public void loadProductReviews(ReviewsCallBack callBack, String productId, int offset, String orderBy, List<String> filters,
                                   String passkey, Callback bridgeCallback) {
        answer(serviceCall.getProductReviews(productId, offset, orderBy, filters, passkey), callBack, bridgeCallback);
    }

    public void submitReview(ReviewsCallBack callBack, String productId, Map<String, Object> fields, String passkey, Callback bridgeCallback) {
        answer(serviceCall.submitReview(productId, fields, passkey), callBack, bridgeCallback);
    }

    /**
     * The body is read in map, upstream of observeOn, so the read happens on the IO thread rather
     * than the main thread.
     */
    private void answer(Observable<ResponseBody> call, ReviewsCallBack callBack, Callback bridgeCallback) {
        call.subscribeOn(Schedulers.io())
                .map(responseBody -> responseBody.string())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> callBack.onReceivedProductReviews(response, bridgeCallback), throwable -> {
                    Aoc2Log.e(TAG, "reviews call onError");
                    callBack.onErrorProductReviews(throwable);
                    callBack.onAnyProductReviews();
                }, callBack::onAnyProductReviews);
    }
}
