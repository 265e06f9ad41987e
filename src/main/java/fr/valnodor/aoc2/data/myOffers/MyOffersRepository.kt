/*
 * Loads customer offers, rewards and a beauty banner offer through MyOffersServiceCall, and
 * applies coupon codes, welcome gifts, charity rewards and reward removal. Most methods run the
 * service call on the IO scheduler and deliver on the Android main thread. They hand results to a
 * callback from the caller instead of returning them, while removeReward returns a cold Flow of
 * success or error states. Offer loading goes through combineBeautyAndOffers, which pairs a banner
 * offer with a customer offers response as FullOffersData, and applyCharityAndReloadOffers chains
 * a charity request into that same combination.
 */
package fr.valnodor.aoc2.data.myOffers

import fr.valnodor.aoc2.data.BaseSimpleRepository
import fr.valnodor.aoc2.data.basket.remote.RemoteBasket
import fr.valnodor.aoc2.data.myOffers.local.FullOffersData
import fr.valnodor.aoc2.data.myOffers.local.RemoveRewardResponseState
import fr.valnodor.aoc2.data.myOffers.remote.BeautyBannerOffer
import fr.valnodor.aoc2.data.myOffers.remote.CustomerOffersResponse
import fr.valnodor.aoc2.data.network.myOffers.MyOffersServiceCall
import fr.valnodor.aoc2.ui.myoffers.main.IOffersCallback

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class MyOffersRepository(serviceCall: MyOffersServiceCall) : BaseSimpleRepository<MyOffersServiceCall, String>(serviceCall) {

    /**
     * Subscribes right away, and the callback gets one FullOffersData per emission of the combined
     * stream, on the main thread.
     */
    fun loadAllOffers(shouldLoadBeautyBannerOffer: Boolean, isLoggedIn: Boolean, customerId: String, isBasketOffers: Boolean, offersCallback: IOffersCallback) {
        combineBeautyAndOffers(shouldLoadBeautyBannerOffer, isLoggedIn, customerId, isBasketOffers)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<FullOffersData> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(fullOffersData: FullOffersData) {
                        offersCallback.onOffersLoaded(fullOffersData)
                    }

                    // Both combined sources replace errors with default objects, so a failed offer
                    // or banner call arrives in onNext as empty data rather than here.
                    override fun onError(e: Throwable) {}

                    override fun onComplete() {}
                })
    }

    fun applyWelcomeGiftFromOffers(code: String, cRetailPromoCode: String, cKey: String, basketId: String, welcomeGiftCallBack: ICouponCodeCallBack) {
        // The service takes the code as its last argument, unlike this method's parameter order,
        // and the welcome gift is always reported with isReward false.
        serviceCall.applyWelcomeGiftFromOffers(cRetailPromoCode, cKey, basketId, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<RemoteBasket> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(basket: RemoteBasket) {
                        welcomeGiftCallBack.onCouponCodeApplied(basket, false)
                    }

                    override fun onError(e: Throwable) {
                        welcomeGiftCallBack.onCouponCodeError(e, false)
                    }

                    override fun onComplete() {}
                })
    }

    /**
     * When couponCodeCallBack is null the request still runs, but its result and error are
     * dropped. isReward is passed back to the callback so that one handler can tell reward coupons
     * from plain ones.
     */
    fun applyCouponCodeFromOffers(code: String, cRetailPromoCode: String, cKey: String, basketId: String, couponCodeCallBack: ICouponCodeCallBack? = null, isReward: Boolean) {
        serviceCall.applyCouponCodeFromOffers(code, cRetailPromoCode, cKey, basketId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<RemoteBasket> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(basket: RemoteBasket) {
                        couponCodeCallBack?.onCouponCodeApplied(basket, isReward)
                    }

                    override fun onError(e: Throwable) {
                        couponCodeCallBack?.onCouponCodeError(e, isReward)
                    }

                    override fun onComplete() {}
                })
    }

    /**
     * The flow is cold, so the service is called only when the flow is collected. It then emits
     * exactly one state: RewardResponse on success, or RewardResponseError holding the thrown
     * exception.
     */
    suspend fun removeReward(basketId: String, cRetailPromoCode: String): Flow<RemoveRewardResponseState> = flow {
        runCatching {
            serviceCall.removeReward(basketId, cRetailPromoCode)
        }.onSuccess {
            // emit sits outside runCatching, so an exception thrown downstream while collecting is
            // not turned into an error state.
            emit(RemoveRewardResponseState.RewardResponse(it))
        }.onFailure {
            emit(RemoveRewardResponseState.RewardResponseError(it))
        }
    }

    /**
     * This is a getter, so each access builds a fresh chain. A failed banner request yields an
     * empty BeautyBannerOffer instead of an error.
     */
    private val beautyBannerOffers: Observable<BeautyBannerOffer>
        get() = serviceCall.beautyBannerOffers
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturnItem(BeautyBannerOffer())

    private fun combineBeautyAndOffers(shouldLoadBeautyBannerOffer: Boolean, isLoggedIn: Boolean, customerId: String, isBasketOffers: Boolean): Observable<FullOffersData> {
        // combineLatest emits only after both sources have emitted, and then again whenever either
        // emits, pairing it with the other's latest value. When the banner is not wanted, a
        // default banner is ready at once.
        return Observable.combineLatest(
                (if (shouldLoadBeautyBannerOffer) beautyBannerOffers else Observable.just(BeautyBannerOffer())),
                getOffers(isLoggedIn, customerId, isBasketOffers),
                BiFunction { beautyBannerOffer: BeautyBannerOffer, offers: CustomerOffersResponse ->
                    FullOffersData(offers, beautyBannerOffer)
                }
        )
    }

    /**
     * Logged-in users get the offers for customerId. Otherwise customerId and isBasketOffers are
     * ignored and the ECRM offers are wrapped instead. Either way a failure becomes an empty
     * CustomerOffersResponse.
     */
    fun getOffers(isLoggedIn: Boolean, customerId: String, isBasketOffers: Boolean): Observable<CustomerOffersResponse> {
        return if (isLoggedIn) {
            serviceCall.getOffers(customerId, isBasketOffers)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturnItem(CustomerOffersResponse())
        } else {
            serviceCall.ecrmOffers.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap { ecrmOffers -> Observable.just(CustomerOffersResponse(ecrmOffers)) }
                    .onErrorReturnItem(CustomerOffersResponse())
        }
    }

    /**
     * Rewards are untyped here, and whatever the service emits is passed to the callback
     * unchanged.
     */
    fun getRewards(customerId: String, key: String, rewardsCallback: IRewardsCallback) {
        serviceCall.getRewards(customerId, key).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(rewards: Any) {
                        rewardsCallback.onRewardsLoaded(rewards)
                    }

                    override fun onError(e: Throwable) {
                        rewardsCallback.onRewardsError(e)
                    }

                    override fun onComplete() {}
                })
    }

    fun applyCharityAndReloadOffers(shouldLoadBeautyBannerOffer: Boolean, isLoggedIn: Boolean, customerId: String, rewardId: String, retailPromoCode: String, charityCallback: ICharityCallback) {
        serviceCall.applyCharity(customerId, rewardId, retailPromoCode)
                .subscribeOn(Schedulers.io())
                .onErrorReturnItem(Object())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { combineBeautyAndOffers(shouldLoadBeautyBannerOffer, isLoggedIn, customerId, false) }
                .doOnNext { charityCallback.onCharityApplied(it) }
                .subscribe()
    }

    companion object {
        private const val TAG = "MyOffersRepository"
    }
}
