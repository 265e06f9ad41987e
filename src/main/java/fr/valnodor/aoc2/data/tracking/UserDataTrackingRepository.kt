/*
 * Fetches a customer's order history and favourite store from remote services, caches counts,
 * dates and names in shared preferences, and forwards some of them to batch tracking. Each method
 * subscribes on the IO scheduler and handles results on the Android main thread. Failures only log
 * a message under TAG. The two order services come in through the constructor, while the store and
 * account-settings services are resolved from Koin inside the methods. No method returns a result
 * or its subscription.
 */
package fr.valnodor.aoc2.data.tracking

import fr.valnodor.aoc2.data.BaseSimpleRepository
import fr.valnodor.aoc2.data.accountsettings.addressesettings.remote.RNUserAddress
import fr.valnodor.aoc2.data.network.accountsettings.AccountSettingsServiceCall
import fr.valnodor.aoc2.data.network.purchaseHistory.PurchaseHistoryInStoreServiceCall
import fr.valnodor.aoc2.data.network.purchaseHistory.PurchaseHistoryServiceCall
import fr.valnodor.aoc2.data.network.store.StoreServiceCall
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.utils.Aoc2Log
import fr.valnodor.aoc2.utils.batch.trackUserFavoriteStoreName
import fr.valnodor.aoc2.utils.batch.trackUserOrdersData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.koin.java.KoinJavaComponent

class UserDataTrackingRepository(
    serviceCall: PurchaseHistoryServiceCall,
    private val inStoreServiceCall: PurchaseHistoryInStoreServiceCall,
    val aoc2SharedPreferences: Aoc2SharedPreferences
) : BaseSimpleRepository<PurchaseHistoryServiceCall, String>(serviceCall) {

    /**
     * Saves the online order total and last order date, then sends both to tracking.
     */
    fun getAndSaveOnlineOrders(customerId: String?, start: Int?){
        serviceCall.getOnlinesOrders(customerId, start)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    // The total is widened to Long and then narrowed to Int for storage, so values
                    // beyond the Int range wrap.
                    aoc2SharedPreferences.userOnlineOrdersNumber = it.total.toLong().toInt()
                    // A null date leaves the previously stored date in place.
                    it.lastOrderDate?.let { date -> aoc2SharedPreferences.userLastOrderDate = date }
                    // Tracking gets the full Long total and the date even when the date is null.
                    trackUserOrdersData(it.total.toLong(), it.lastOrderDate)
                }, { Aoc2Log.e(TAG, "getAndSaveOnlineOrders onError ${it.message}") }
            )
    }

    fun getAndSaveFavoriteStoreName(favoriteStoreId: String){
        // Koin injection is lazy, and reading value resolves the service on every call.
        KoinJavaComponent.inject<StoreServiceCall>(StoreServiceCall::class.java).value.getStoreById(favoriteStoreId).subscribeOn(
            Schedulers.io()).map {
            return@map it.name
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({
                // Only a non-null name is stored and tracked.
                if (it != null ){
                    aoc2SharedPreferences.myFavoriteStoreName = it
                    trackUserFavoriteStoreName(it)
                }
            }, {
                Aoc2Log.e(TAG, "getAndSaveFavoriteStoreName onError ${it.message}")
            }
        )
    }

    fun getAndSaveInStoreOrders(customerCode:String){
        inStoreServiceCall.getInstoreOrders(customerCode).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    // Stores the number of in-store orders, or 0 when the response has no data
                    // list; nothing is tracked here.
                    aoc2SharedPreferences.userInStoreOrdersNumber =
                        it.data?.size ?: 0
                }, { Aoc2Log.e(TAG, "getAndSaveInStoreOrders onError ${it.message}")}
            )
    }

    fun addUserAddress(customerId:String, rnUserAddress:RNUserAddress) {
        // The success handler is empty, so only a failure leaves a log entry.
        KoinJavaComponent.inject<AccountSettingsServiceCall>(AccountSettingsServiceCall::class.java).value.addUserAddress(customerId, rnUserAddress).observeOn(
            AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(
                {
                }, {
                    Aoc2Log.e(TAG, "addUserAddress onError ${it.message}")
                }
            )
        }

    companion object{
        const val TAG = "UserDataTrackingRepository"
    }
}
