/*
 * Runs gift card add and delete calls against GiftCardsServiceCall and reports back through two
 * callback interfaces. Each public method first stores the caller's callback in a field and then
 * subscribes to the service call on the io scheduler, with results delivered on the Android main
 * thread. Only one field per kind is kept, so a second call of the same kind before the first
 * finishes sends both results to the newer callback.
 */
package fr.valnodor.aoc2.ui.checkout.giftcards;

import com.google.gson.Gson;

import fr.valnodor.aoc2.data.BaseSimpleRepository;
import fr.valnodor.aoc2.data.basket.remote.RemoteBasket;
import fr.valnodor.aoc2.data.network.checkout.giftcard.GiftCardsServiceCall;
import fr.valnodor.aoc2.utils.Aoc2Log;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.HttpException;

public class RNGiftCardsRepository extends BaseSimpleRepository<GiftCardsServiceCall, String> {

    private static final String TAG = RNGiftCardsRepository.class.getSimpleName();

    private GiftCardCallback giftCardCallback;
    private GiftCardFormCallback giftCardFormCallback;


    public RNGiftCardsRepository(GiftCardsServiceCall serviceCall) {
        super(serviceCall);
    }

    /**
     * Public entry point that records the callback before starting the request, since the observer
     * reads giftCardCallback when the response arrives.
     */
    public void deleteGiftCard(GiftCardCallback handler, String basketId, String id) {
        giftCardCallback = handler;
        deleteGiftCard(basketId, id);
    }

    /**
     * Like deleteGiftCard, the form callback must be set before the request so the observer can
     * reach it.
     */
    public void addGiftCard(GiftCardFormCallback handler, String basketId, String paymentMethod, String giftCardNo, String giftCardPinNo) {
        giftCardFormCallback = handler;
        addGiftCard(basketId, paymentMethod, giftCardNo, giftCardPinNo);
    }

    private void deleteGiftCard(String basketId, String id) {
        serviceCall.deleteGiftCard(basketId, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Aoc2Log.d(TAG, "deleteGiftCard onSubscribe");
                    }

                    @Override
                    public void onNext(Object o) {
                        Aoc2Log.d(TAG, "deleteGiftCard onNext");

                        Gson gson = new Gson();
                        // The untyped response is turned back into a JSON string for the bridge.
                        giftCardCallback.onDeletingGiftCardSuccessful(gson.toJson(o));
                    }

                    @Override
                    public void onError(Throwable e) {
                        Aoc2Log.e(TAG, "deleteGiftCard onError");

                        // Failures get both the fail call and the closing call, so
                        // onAnyDeletedGiftCard runs once whether the request ends by completion or
                        // by error.
                        giftCardCallback.onDeletingGiftCardFail(e);
                        giftCardCallback.onAnyDeletedGiftCard();
                    }

                    @Override
                    public void onComplete() {
                        Aoc2Log.d(TAG, "deleteGiftCard onComplete");
                        giftCardCallback.onAnyDeletedGiftCard();
                    }
                });
    }

    private void addGiftCard(String basketId, String paymentMethod, String giftCardNo, String giftCardPinNo) {
        serviceCall.addGiftCard(basketId, paymentMethod, giftCardNo, giftCardPinNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RemoteBasket>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Aoc2Log.d(TAG, "addGiftCard onSubscribe");
                    }

                    @Override
                    public void onNext(RemoteBasket remoteBasket) {
                        Aoc2Log.d(TAG, "addGiftCard onNext");
                        giftCardFormCallback.onAddingGiftCardSuccessful(remoteBasket);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Aoc2Log.d(TAG, "addGiftCard onError");
                        // Only HTTP errors reach onAddingGiftCardFail; any other error, such as a
                        // network failure, only gets onAnyAddedGiftCard.
                        if (e instanceof HttpException) {
                            giftCardFormCallback.onAddingGiftCardFail(e);
                        }
                        giftCardFormCallback.onAnyAddedGiftCard();
                    }

                    @Override
                    public void onComplete() {
                        // On success onNext runs before this, so the closing call follows the
                        // basket delivery.
                        Aoc2Log.d(TAG, "addGiftCard onComplete");
                        giftCardFormCallback.onAnyAddedGiftCard();
                    }
                });
    }

    /**
     * Delete results; onAnyDeletedGiftCard closes each request after success or failure.
     */
    public interface GiftCardCallback {

        void onDeletingGiftCardSuccessful(String jsonString);

        void onDeletingGiftCardFail(Throwable throwable);

        void onAnyDeletedGiftCard();
    }

    /**
     * Add results; onAddingGiftCardFail only ever receives an HttpException, and
     * onAnyAddedGiftCard closes each request.
     */
    public interface GiftCardFormCallback {

        void onAddingGiftCardSuccessful(RemoteBasket remoteBasket);

        void onAddingGiftCardFail(Throwable throwable);

        void onAnyAddedGiftCard();
    }
}
