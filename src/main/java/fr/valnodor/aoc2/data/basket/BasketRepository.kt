/*
 * Keeps the customer's basket in step with the commerce API and the Room table. Each operation
 * returns a cold Observable that calls the service and stores the answered basket in
 * currentRemoteBasket through record. Line changes also rewrite the local table through syncDao.
 * Most calls use basketId, which is derived from currentRemoteBasket, so getOrCreateBasket or
 * refreshBasket must have answered before them. The view model subscribes to the Observable
 * methods itself. The callback methods subscribe here and also put the answer on basketUpdates.
 */
package fr.valnodor.aoc2.data.basket

import android.content.Context
import fr.valnodor.aoc2.data.Aoc2DatabaseWrapper
import fr.valnodor.aoc2.data.BaseSimpleRepository
import fr.valnodor.aoc2.data.RnError
import fr.valnodor.aoc2.data.basket.db.BasketDaoUtils
import fr.valnodor.aoc2.data.basket.local.LocalBasket
import fr.valnodor.aoc2.data.basket.remote.ProductToAddToBasketData
import fr.valnodor.aoc2.data.basket.remote.RemoteBasket
import fr.valnodor.aoc2.data.error.HttpErrorFault
import fr.valnodor.aoc2.data.network.basket.ApplyNifCodeModel
import fr.valnodor.aoc2.data.network.basket.ApplyNipCodeModel
import fr.valnodor.aoc2.data.network.basket.BasketServiceCall
import fr.valnodor.aoc2.data.network.products.ProductDetailsServiceCall
import fr.valnodor.aoc2.data.user.User
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.utils.Aoc2Log
import fr.valnodor.aoc2.utils.BasketUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import retrofit2.HttpException

/**
 * The remote basket of the commerce API and its local copy in Room. Network calls run on the io
 * scheduler together with the table updates; callbacks are called on the main thread. Baskets got
 * for callers other than the basket view model are also published on [basketUpdates], which the
 * view model observes.
 */
class BasketRepository(
    private val context: Context,
    basketServiceCall: BasketServiceCall,
    productDetailsServiceCall: ProductDetailsServiceCall,
    private val sharedPreferences: Aoc2SharedPreferences,
    dbWrapper: Aoc2DatabaseWrapper
) : BaseSimpleRepository<BasketServiceCall, RemoteBasket>(basketServiceCall) {

    /**
     * Used by screens that ask the view model for a refresh. onBasketAny follows both a success
     * and an error.
     */
    interface BasketRefreshCallBack {
        fun onBasketSynchronized(localBasket: LocalBasket?)
        /**
         * This overload is used when the HTTP error yields a parsed fault; the String overload is
         * used for every other failure, with the throwable's message.
         */
        fun onBasketError(httpErrorFault: HttpErrorFault?)
        fun onBasketError(errorMessage: String?)
        fun onBasketAny()
    }

    /**
     * onBasketDeletedItemAny follows both success and failure, after the specific call.
     */
    interface BasketDeleteItemCallBack {
        fun onBasketDeletedItemSuccess()
        fun onBasketDeletedItemFailed()
        fun onBasketDeletedItemAny()
    }

    /**
     * The view model implements this itself and uses itself when a caller passes no callback of
     * its own.
     */
    interface BasketOfferCallBack {
        fun onApplyCouponCodeToBasketSuccess(localBasket: LocalBasket?)
        fun onApplyCouponCodeToBasketError(throwable: Throwable?)
        fun onChangeCouponCodeOfBasketError(e: Throwable?)
        fun onDeleteCouponCodeSuccess(remoteBasket: RemoteBasket)
        fun onDeleteCouponCodeFromBasketError(e: Throwable?)
        fun onUpdateUserFidStatusSuccess(updatedUser: User?)
        fun onUpdateUserFidStatusError(ex: Throwable?)
        fun onBasketOfferAny()
    }

    /**
     * On success the session-id call comes first, then the success call. The conflict call
     * replaces any network call when several shipments use a collection point.
     */
    interface BasketShipmentMethodAndOmsInventoryCheckCallback {
        fun onBasketShipmentMethodAndOmsInventoryCheckSuccess()
        fun onBasketShipmentMethodAndOmsInventorySaveCsCardinalId(csCardinalId: String?)
        fun onBasketShipmentMethodAndOmsInventoryCheckError(throwable: Throwable?)
        fun onBasketShipmentMethodCollectionPointsConflict()
    }

    /**
     * Failed receives non-HTTP throwables. Error receives an RnError built from the HTTP status
     * and the platform's raw error text.
     */
    interface ApplyNifCodeCallback {
        fun onApplyNifCodeSuccess(remoteBasket: RemoteBasket)
        fun onApplyNifCodeFailed(t: Throwable)
        fun onApplyNifCodeError(error: RnError)
    }

    /**
     * Same split as for the NIF code: an HTTP error becomes an RnError, and any other throwable
     * goes to Failed.
     */
    interface ApplyNipCodeCallback {
        fun onApplyNipCodeSuccess(remoteBasket: RemoteBasket)
        fun onApplyNipCodeFailed(t: Throwable)
        fun onApplyNipCodeError(error: RnError)
    }

    /**
     * An HTTP error whose fault can be parsed goes to onBasketError, anything else to
     * onMultipleProductsAddingFailed. onAnyMultipleProductsAdding closes both outcomes.
     */
    interface MultipleProductsAddedToBasketCallback {
        fun onMultipleProductsAddingSuccessful(basket: RemoteBasket)
        fun onMultipleProductsAddingFailed(throwable: Throwable)
        fun onBasketError(fault: HttpErrorFault)
        fun onAnyMultipleProductsAdding()
    }

    /**
     * onAnyMultipleProductsDeletion closes both a success and a failure.
     */
    interface MultipleProductsDeletedFromBasketCallback {
        fun onMultipleProductsDeletionSuccessful(basket: RemoteBasket)
        fun onMultipleProductsDeletionFailed(throwable: Throwable)
        fun onAnyMultipleProductsDeletion()
    }

    companion object {
        private const val TAG = "BasketRepository"
    }

    /**
     * Room DAO behind the local basket table. It is written from the map steps of the chains, so
     * subscribers run them on a background scheduler, as the view model and the callback methods
     * here do.
     */
    private val basketDao = dbWrapper.basketDao

    /** Baskets answered to calls that the basket view model did not start. */
    val basketUpdates: PublishSubject<RemoteBasket> = PublishSubject.create()

    /** The last basket the platform answered; its id is the one the calls below use. */
    @Volatile
    var currentRemoteBasket: RemoteBasket? = null

    /**
     * Derived each time it is read, so a basket recorded by one step is seen by a later step of
     * the same chain, as in replaceCoupon.
     */
    private val basketId: String?
        get() = currentRemoteBasket?.basketId

    /**
     * The same conversion serves the table sync here and the local form the view model publishes.
     */
    fun toLocalBasket(remoteBasket: RemoteBasket): LocalBasket = LocalBasket(remoteBasket, sharedPreferences)

    /**
     * The customer's basket: the first one the platform lists for the customer, else a new one
     * (a guest with no customer id yet gets a new one too).
     */
    fun getOrCreateBasket(): Observable<RemoteBasket> {
        // Without a stored customer id the baskets cannot be listed, so a new basket is created
        // straight away and recorded.
        val customerId = sharedPreferences.customerId ?: return serviceCall.createBasket().map { record(it) }
        // Only the first listed basket is used. A null or empty list leads to a new basket.
        return serviceCall.getCustomerBaskets(customerId)
            .flatMap { baskets ->
                val existing = baskets.baskets?.firstOrNull()
                if (existing != null) Observable.just(existing) else serviceCall.createBasket()
            }
            .map { record(it) }
    }

    /**
     * Reads the basket again (or gets one when there is none yet, or no more: an ordered basket is gone) and aligns
     * the local table.
     */
    fun refreshBasket(): Observable<RemoteBasket> {
        // Read once, so the choice between reading and creating rests on a single value.
        val id = basketId
        // The 404 fallback applies only to the read of a known id. A 404 means the basket no
        // longer exists, so another is got. Any other error is passed on, and so is an error from
        // getOrCreateBasket when there was no id.
        val basket = if (id == null) getOrCreateBasket() else serviceCall.getBasket(id).map { record(it) }
            .onErrorResumeNext { e: Throwable -> if ((e as? HttpException)?.code() == 404) getOrCreateBasket() else Observable.error(e) }
        // The table is aligned after every outcome, including a freshly created empty basket.
        return basket.map { syncDao(it, null) }
    }

    /**
     * Adds the products to the basket (getting it first), then records the added variants as
     * user-added in the local table, so they are resent after a login.
     */
    fun addProducts(products: List<ProductToAddToBasketData>): Observable<RemoteBasket> =
        getOrCreateBasket()
            .flatMap { serviceCall.addProductsToBasket(it.basketId, products) }
            .map { syncDao(record(it), products.mapNotNull { product -> product.productId }.toSet()) }

    /**
     * Expression body: the basketId passed is the one held when this method is called, not when
     * the Observable is subscribed.
     */
    fun updateItemQuantity(itemId: String, quantity: Int): Observable<RemoteBasket> =
        serviceCall.updateItemQuantity(basketId, itemId, quantity)
            .map { remoteBasket ->
                basketDao.updateQuantityForItemId(quantity, itemId)
                // The row's quantity is set first; the sync then aligns the whole table on the
                // answered basket.
                syncDao(record(remoteBasket), null)
            }

    /**
     * The service needs the basket item id, so the line is found by variant id in the last
     * recorded basket.
     */
    fun updateItemEngravings(variantId: String, quantity: Int, engravings: String): Observable<RemoteBasket> {
        // When no line matches, the Observable fails with IllegalStateException and no call is
        // made.
        val itemId = currentRemoteBasket?.getBasketItemByVariantId(variantId)?.item_id
            ?: return Observable.error(IllegalStateException("No basket item for variant $variantId"))
        // The answer is recorded and the table aligned, as for any line change.
        return serviceCall.updateItemEngravings(basketId, itemId, quantity, engravings)
            .map { syncDao(record(it), null) }
    }

    /** Removes the line remotely and from the local table (the table keeps rows of an emptied basket otherwise). */
    fun deleteItem(itemId: String): Observable<RemoteBasket> =
        serviceCall.deleteItem(basketId, itemId)
            .map { remoteBasket ->
                basketDao.deleteItemId(itemId)
                // The row is removed before the sync, which then aligns the remaining rows.
                syncDao(record(remoteBasket), null)
            }

    /**
     * Coupon calls record the basket but leave the local table untouched; only line changes sync
     * it.
     */
    fun addCoupon(couponCode: String): Observable<RemoteBasket> =
        serviceCall.addCoupon(basketId, couponCode).map { record(it) }

    /**
     * couponItemId is the id of the coupon line in the basket, as the view model passes it from
     * getCouponItemId.
     */
    fun deleteCoupon(couponItemId: String): Observable<RemoteBasket> =
        serviceCall.deleteCoupon(basketId, couponItemId).map { record(it) }

    /** Removes every coupon of the basket (or none when several are allowed), then adds the new one. */
    fun replaceCoupon(couponCode: String, allowMultipleCoupons: Boolean): Observable<RemoteBasket> {
        // With several coupons allowed, nothing is deleted and the new code is added next to the
        // others. Otherwise every coupon line of the last recorded basket is removed first, so two
        // applied coupons mean two deletes before the add.
        val couponIds = if (allowMultipleCoupons) emptyList()
        else currentRemoteBasket?.coupon_items?.mapNotNull { it.couponItemId }.orEmpty()
        // concatMap deletes one coupon at a time, in order. ignoreElements drops the intermediate
        // baskets, and defer reads basketId and starts the add only after every delete has
        // completed. A failed delete fails the whole chain before the add.
        return Observable.fromIterable(couponIds)
            .concatMap { couponId -> serviceCall.deleteCoupon(basketId, couponId) }
            .ignoreElements()
            .andThen(Observable.defer { serviceCall.addCoupon(basketId, couponCode) })
            .map { record(it) }
    }

    /**
     * After a login: the user-added rows of the local table that the customer's basket lacks (or
     * holds with other engravings) are added to it.
     */
    fun mergeLocalIntoRemote(): Observable<RemoteBasket> =
        getOrCreateBasket().flatMap { remoteBasket ->
            val missing = BasketUtils.getDaoProductsMissingInRemoteBasket(
                remoteBasket, BasketDaoUtils.daoContentToRemoteContent(basketDao))
            // When no product is missing there is no add call, but the basket is still synced.
            val merged = if (missing.isEmpty()) Observable.just(remoteBasket)
            else serviceCall.addProductsToBasket(remoteBasket.basketId, missing).map { record(it) }
            // Only the resent products are marked as user-added. An empty set goes through when
            // nothing was missing.
            merged.map { syncDao(it, missing.mapNotNull { product -> product.productId }.toSet()) }
        }

    /** After a logout the previous customer's basket is gone: the table is emptied and the guest's basket read. */
    fun resetBasketAfterLogout(): Observable<RemoteBasket> =
        Observable.fromCallable { BasketDaoUtils.clearDaoItems(basketDao); currentRemoteBasket = null; true }
            .flatMap { getOrCreateBasket() }

    /** Records the loyalty choice on the customer; the basket is then read again for its loyalty info. */
    fun updateUserLoyaltyWaiting(customerId: String, loyaltyWaiting: Boolean): Observable<User> =
        serviceCall.updateUserLoyaltyWaiting(customerId, loyaltyWaiting)

    /**
     * Sets the shipment for the order step (alternate address and go-and-collect flags), which
     * makes the platform check the inventory; the shipping methods that apply are recorded on the
     * answered basket.
     */
    fun setShipmentAndCheckInventory(ignoreAlternateAddress: Boolean, forceGoAndCollectInit: Boolean?): Observable<RemoteBasket> {
        // Uses the first shipment's id, or a fixed id when the recorded basket holds no shipment.
        // The same id is used for the patch and for reading the methods.
        val shipmentId = currentRemoteBasket?.shipments?.firstOrNull()?.shipment_id ?: "me"
        // The alternate-address flag is always sent.
        val body = hashMapOf<String, Any>("c_ignoreAlternateAddress" to ignoreAlternateAddress)
        // A null go-and-collect flag leaves its key out of the body.
        forceGoAndCollectInit?.let { body["c_forceGoAndCollectInit"] = it }
        // The shipping methods are read only after the patch succeeds, so they reflect the patched
        // shipment. A failed read fails the whole call.
        return serviceCall.patchShipment(basketId, shipmentId, body)
            .flatMap { remoteBasket ->
                serviceCall.getShippingMethods(remoteBasket.basketId, shipmentId).map { methods ->
                    remoteBasket.applicableShippingMethods = methods.applicableShippingMethods
                    // Recorded only once the methods are attached, so currentRemoteBasket carries
                    // them.
                    record(remoteBasket)
                }
            }
    }

    /**
     * The NIF model is patched onto the basket. The answer is recorded and the table left as it
     * is.
     */
    fun applyNifCode(nifCodeModel: ApplyNifCodeModel): Observable<RemoteBasket> =
        serviceCall.patchBasket(basketId, nifCodeModel).map { record(it) }

    /**
     * Same path as the NIF code, with the NIP model as the patch body.
     */
    fun applyNipCode(nipCodeModel: ApplyNipCodeModel): Observable<RemoteBasket> =
        serviceCall.patchBasket(basketId, nipCodeModel).map { record(it) }

    /** The basket read again, published to the view model and answered as its local form. */
    fun syncBasket(): Observable<LocalBasket> =
        refreshBasket().map { publish(it); toLocalBasket(it) }

    /**
     * Subscribes itself on io and answers on main. The answered basket is put on basketUpdates for
     * the view model and then reported to the callback.
     */
    fun getOrCreateBasketThenAddMultipleProducts(callback: MultipleProductsAddedToBasketCallback, products: List<ProductToAddToBasketData>) {
        addProducts(products)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<RemoteBasket> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(remoteBasket: RemoteBasket) {
                    publish(remoteBasket)
                    callback.onMultipleProductsAddingSuccessful(remoteBasket)
                }

                override fun onError(e: Throwable) {
                    // getHttpErrorFault may give null; the HTTP error then goes to the plain
                    // failure path.
                    val fault = if (e is HttpException) HttpErrorFault.getHttpErrorFault(e, context) else null
                    if (fault != null) callback.onBasketError(fault) else callback.onMultipleProductsAddingFailed(e)
                    // Called here because an Rx stream that errors never completes, so onComplete
                    // would not run.
                    callback.onAnyMultipleProductsAdding()
                }

                override fun onComplete() {
                    // Called after the single onNext, when the chain completes normally.
                    callback.onAnyMultipleProductsAdding()
                }
            })
    }

    /** Deletes the lines one after the other; the last answered basket is reported. */
    fun deleteMultipleProducts(callback: MultipleProductsDeletedFromBasketCallback, basketItemIds: List<String>) {
        // The basket is refreshed first so basketId is current before the deletes. The deletes run
        // one at a time, and a failure stops the rest. takeLast(1) keeps only the final basket,
        // and defaultIfEmpty reports the refreshed basket when the id list is empty.
        refreshBasket()
            .flatMap { refreshed ->
                Observable.fromIterable(basketItemIds).concatMap { itemId -> deleteItem(itemId) }.takeLast(1).defaultIfEmpty(refreshed)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<RemoteBasket> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(remoteBasket: RemoteBasket) {
                    publish(remoteBasket)
                    callback.onMultipleProductsDeletionSuccessful(remoteBasket)
                }

                override fun onError(e: Throwable) {
                    // Any failure, whether in the refresh or in a delete, ends here, followed by
                    // the closing call.
                    callback.onMultipleProductsDeletionFailed(e)
                    callback.onAnyMultipleProductsDeletion()
                }

                override fun onComplete() {
                    callback.onAnyMultipleProductsDeletion()
                }
            })
    }

    /** The welcome gift is a coupon: it is added to the basket, which is published and reported as local. */
    fun applyWelcomeGiftCouponToBasket(couponCode: String?, callback: BasketOfferCallBack) {
        // A null code fails without any call. Without a recorded basket, one is got first; the
        // coupon is then added to whichever basket is recorded.
        val apply = if (couponCode == null) Observable.error(IllegalArgumentException("No welcome gift coupon code"))
        else (if (basketId == null) getOrCreateBasket() else Observable.just(currentRemoteBasket!!)).flatMap { addCoupon(couponCode) }
        // Errors are logged and then reported, followed by onBasketOfferAny. Success publishes the
        // basket before converting it for the callback.
        apply
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<RemoteBasket> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(remoteBasket: RemoteBasket) {
                    publish(remoteBasket)
                    callback.onApplyCouponCodeToBasketSuccess(toLocalBasket(remoteBasket))
                }

                override fun onError(e: Throwable) {
                    Aoc2Log.e(TAG, "applyWelcomeGiftCouponToBasket: ${e.message}")
                    callback.onApplyCouponCodeToBasketError(e)
                    callback.onBasketOfferAny()
                }

                override fun onComplete() {
                    callback.onBasketOfferAny()
                }
            })
    }

    /**
     * Every answered basket passes through here so later calls use its id.
     */
    private fun record(remoteBasket: RemoteBasket): RemoteBasket {
        currentRemoteBasket = remoteBasket
        return remoteBasket
    }

    private fun publish(remoteBasket: RemoteBasket) {
        // A PublishSubject gives each basket only to observers subscribed at that moment; nothing
        // is replayed to later ones.
        basketUpdates.onNext(remoteBasket)
    }

    /** Aligns the local table on the basket (to call on the io scheduler). */
    private fun syncDao(remoteBasket: RemoteBasket, userAddedSkuIds: Set<String>?): RemoteBasket {
        // The basket is converted to its local form so the table can be aligned on it. The remote
        // basket is returned unchanged so the chain goes on with it.
        BasketDaoUtils.syncDaoEntities(basketDao, toLocalBasket(remoteBasket), userAddedSkuIds)
        return remoteBasket
    }
}
