package fr.valnodor.aoc2.data.customers

import fr.valnodor.aoc2.data.BaseSimpleRepository
import fr.valnodor.aoc2.data.customers.remote.FavoriteStore
import fr.valnodor.aoc2.data.network.customers.CustomersServiceCall
import fr.valnodor.aoc2.utils.Aoc2Log
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.koin.java.KoinJavaComponent

/** The signed-in customer's account data kept by the commerce API: the favourite store. */
class CustomerRepositoryImpl(
    customersServiceCall: CustomersServiceCall = KoinJavaComponent.get(CustomersServiceCall::class.java)
) : BaseSimpleRepository<CustomersServiceCall, FavoriteStore>(customersServiceCall) {

    /** The "any" callback follows both success and failure. */
    interface UpdateCallback {
        fun onUpdateUserFavoriteStoreSuccess(favId: String)
        fun onUpdateUserFavoriteStoreError(e: Throwable)
        fun onAny()
    }

    fun updateUserFavoriteStore(callback: UpdateCallback, customerId: String?, storeId: String?) {
        if (customerId == null) {
            callback.onUpdateUserFavoriteStoreError(IllegalStateException("Null Customer ID"))
            callback.onAny()
            return
        }
        serviceCall.addStoreAsFavorite(customerId, storeId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                callback.onUpdateUserFavoriteStoreSuccess(it.storeId ?: storeId.orEmpty())
            }, {
                Aoc2Log.e(TAG, "updateUserFavoriteStore onError: ${it.message}")
                callback.onUpdateUserFavoriteStoreError(it)
                callback.onAny()
            }, {
                callback.onAny()
            })
    }

    companion object {
        private const val TAG = "CustomerRepositoryImpl"
    }
}
