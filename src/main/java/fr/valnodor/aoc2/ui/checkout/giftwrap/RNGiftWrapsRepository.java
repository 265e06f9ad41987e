/*
 * Both requests go through run. It subscribes on the io scheduler, delivers on the main thread,
 * turns each emitted response into a JSON string with Gson and hands that string to the success
 * consumer. On error it logs, calls the failure consumer and then the any action. On completion it
 * calls only the any action, so the any action runs once for each call that finishes. setGiftWrap
 * also parses the answered JSON into a RemoteBasket and stores it in the Koin-provided
 * BasketViewModelImpl before notifying the caller.
 */
package fr.valnodor.aoc2.ui.checkout.giftwrap;

import com.google.gson.Gson;

import fr.valnodor.aoc2.data.BaseSimpleRepository;
import fr.valnodor.aoc2.data.basket.BasketViewModel;
import fr.valnodor.aoc2.data.basket.BasketViewModelImpl;
import fr.valnodor.aoc2.data.basket.remote.RemoteBasket;
import fr.valnodor.aoc2.data.checkout.localparams.GiftWrapParams;
import fr.valnodor.aoc2.data.network.checkout.giftwraps.GiftWrapsServiceCall;
import fr.valnodor.aoc2.utils.Aoc2Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.koin.java.KoinJavaComponent;

/**
 * Fetches the gift wrap product and sets the chosen wrap on the basket. Answers reach the
 * callbacks as JSON on the main thread; the "any" callback follows both success and failure.
 */
public class RNGiftWrapsRepository extends BaseSimpleRepository<GiftWrapsServiceCall, String> {

    private static final String TAG = RNGiftWrapsRepository.class.getSimpleName();

    private final Gson gson = new Gson();

    public RNGiftWrapsRepository() {
        // The service call is resolved from Koin at construction, so Koin must be started before
        // this repository is created.
        super(KoinJavaComponent.get(GiftWrapsServiceCall.class));
    }

    public void fetchGiftWraps(FetchGiftWrapsCallback callback, String giftMasterProductId) {
        // The method references bind this callback object now. Its methods run later on the main
        // thread.
        run(serviceCall.fetchGiftWraps(giftMasterProductId), callback::onFetchingGiftWrapsSuccessful,
                callback::onFetchGiftWrapsFailed, callback::onAnyFetchGiftWraps);
    }

    /** Sets or removes the wrap; the answered basket lands in the shared basket before the callback gets it. */
    public void setGiftWrap(SetGiftWrapsCallback callback, String basketId, GiftWrapParams giftWrapParams) {
        // The basket view model is resolved from Koin on every call, not held as a field.
        BasketViewModel basketViewModel = KoinJavaComponent.get(BasketViewModelImpl.class);
        // Only the wrap product id and the gift message from the parameters are sent with the
        // basket id.
        run(serviceCall.setGiftWrap(basketId, giftWrapParams.getGiftWrapProductId(), giftWrapParams.getGiftMessage()), json -> {
                    // Storing the basket before the callback means any code that reads
                    // basketViewModel from the callback, such as getRNData, already sees the new
                    // basket.
                    basketViewModel.updateRemoteBasket(gson.fromJson(json, RemoteBasket.class));
                    callback.onSettingGiftWrapsSuccessful(json);
                }, callback::onSettingGiftWrapsFailed, callback::onAnySetGiftWraps);
    }

    private void run(Observable<Object> call, Consumer<String> onSuccess, Consumer<Throwable> onError, Action onAny) {
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onSuccess.accept(gson.toJson(response)), throwable -> {
                    Aoc2Log.e(TAG, "onError " + throwable.getMessage());
                    onError.accept(throwable);
                    // The any action follows the failure consumer, so the caller's error handling
                    // runs while the overlay is still visible.
                    onAny.run();
                }, onAny);
    }

    public interface FetchGiftWrapsCallback {
        void onFetchingGiftWrapsSuccessful(String jsonString);

        void onFetchGiftWrapsFailed(Throwable throwable);

        void onAnyFetchGiftWraps();
    }

    public interface SetGiftWrapsCallback {
        void onSettingGiftWrapsSuccessful(String jsonString);

        void onSettingGiftWrapsFailed(Throwable throwable);

        void onAnySetGiftWraps();
    }
}
