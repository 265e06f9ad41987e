/*
 * Sends a store to the customers service as the customer's favourite and reports the saved id
 * through UpdateCallback on the main thread. Every outcome ends with onAny. That includes a null
 * customer id, which reports an error without making any call.
 */
package fr.valnodor.aoc2.data.customers;

import fr.valnodor.aoc2.data.BaseSimpleRepository;
import fr.valnodor.aoc2.data.customers.remote.FavoriteStore;
import fr.valnodor.aoc2.data.network.customers.CustomersServiceCall;
import fr.valnodor.aoc2.utils.Aoc2Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.koin.java.KoinJavaComponent;

/** The signed-in customer's account data kept by the commerce API: the favourite store. */
public class CustomerRepositoryImpl extends BaseSimpleRepository<CustomersServiceCall, FavoriteStore> {
    private static final String TAG = "CustomerRepositoryImpl";

    /** The "any" callback follows both success and failure. */
    public interface UpdateCallback {
        /** The favourite store id as the commerce API saved it; null once it is removed. */
        void onUpdateUserFavoriteStoreSuccess(String favId);

        void onUpdateUserFavoriteStoreError(Throwable e);

        void onAny();
    }

    /**
     * Takes the service call from Koin; the other constructor accepts one directly.
     */
    public CustomerRepositoryImpl() {
        this(KoinJavaComponent.get(CustomersServiceCall.class));
    }

    public CustomerRepositoryImpl(CustomersServiceCall customersServiceCall) {
        super(customersServiceCall);
    }

    public void updateUserFavoriteStore(UpdateCallback callback, String customerId, String storeId) {
        // Checked before any request; error and onAny are then reported synchronously on the
        // caller's thread.
        if (customerId == null) {
            callback.onUpdateUserFavoriteStoreError(new IllegalStateException("Null Customer ID"));
            callback.onAny();
            return;
        }
        serviceCall.addStoreAsFavorite(customerId, storeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(saved -> callback.onUpdateUserFavoriteStoreSuccess(saved.getStoreId()), throwable -> {
                    Aoc2Log.e(TAG, "updateUserFavoriteStore onError: " + throwable.getMessage());
                    callback.onUpdateUserFavoriteStoreError(throwable);
                    // RxJava does not run the completion action after an error, so onAny is called
                    // here by hand.
                    callback.onAny();
                }, callback::onAny);
    }
}
