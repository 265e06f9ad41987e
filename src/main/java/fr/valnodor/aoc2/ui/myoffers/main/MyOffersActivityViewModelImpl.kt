/*
 * Drives the My Offers screen. It loads offers through the repository, passing itself as the
 * callback, and publishes results, banners and one-shot outcomes through LiveData. Coupons,
 * welcome gifts, capsule rewards and charity rewards are applied or removed either through the
 * basket view model or through the repository. Most successful changes reload the offers so the
 * list matches the basket. loadOffersData must run (from onResume) before customerId is read, and
 * onCapsuleButtonClicked must run before the reward, charity and removal calls, because those read
 * the capsule codes it stores.
 */
package fr.valnodor.aoc2.ui.myoffers.main

import android.app.Application

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.basket.BasketRepository
import fr.valnodor.aoc2.data.basket.BasketViewModelImpl
import fr.valnodor.aoc2.data.basket.local.LocalBasket
import fr.valnodor.aoc2.data.basket.remote.RemoteBasket
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.data.myOffers.ICharityCallback
import fr.valnodor.aoc2.data.myOffers.ICouponCodeCallBack
import fr.valnodor.aoc2.data.myOffers.IRewardsCallback
import fr.valnodor.aoc2.data.myOffers.MyOffersRepository
import fr.valnodor.aoc2.data.myOffers.local.ApplyPromotionResponseState
import fr.valnodor.aoc2.data.myOffers.local.FullOffersData
import fr.valnodor.aoc2.data.myOffers.local.RemoveRewardResponseState
import fr.valnodor.aoc2.data.myOffers.remote.CustomerOffer
import fr.valnodor.aoc2.data.myOffers.remote.CustomerOffersResponse
import fr.valnodor.aoc2.data.myOffers.remote.RNEventEmitterData
import fr.valnodor.aoc2.data.network.ErrorBodyReader
import fr.valnodor.aoc2.data.user.User
import fr.valnodor.aoc2.servicecalls.MarketConfig
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl
import fr.valnodor.aoc2.ui.base.activity.ReactNativeInstanceManagerSingleton
import fr.valnodor.aoc2.ui.myoffers.MyOffersCoordinatorImpl
import fr.valnodor.aoc2.ui.store.main.FromScreen
import fr.valnodor.aoc2.utils.SingleLiveEvent
import fr.valnodor.aoc2.utils.StringUtils

import kotlinx.coroutines.launch

import retrofit2.HttpException

/**
 * Implements the offer, capsule, basket, rewards, charity and coupon callbacks, so every
 * asynchronous outcome lands in this class. Each outcome is turned into LiveData or into an
 * ApplyPromotionResponseState event.
 */
class MyOffersActivityViewModelImpl(
    application: Application,
    coordinator: MyOffersCoordinatorImpl,
    settingsConfigurationRepository: SettingsConfigurationRepository?,
    siteConfigurationRepository: SiteConfigurationRepository?,
    private val basketRepository: BasketRepository,
    internal val basketViewModelImpl: BasketViewModelImpl,
    private val myOffersRepository: MyOffersRepository

) : RNBaseActivityViewModelImpl<MyOffersCoordinatorImpl>(
    application,
    coordinator,
    settingsConfigurationRepository,
    siteConfigurationRepository
), IOffersCallback,
    OnOfferClickListener,
    OnCapsuleClickListener,
    BasketRepository.BasketOfferCallBack,
    IRewardsCallback, ICharityCallback, ICouponCodeCallBack {

    /**
     * Set only through onOffersFetchSuccess, which onCharityAppliedSuccess also calls.
     */
    var fullOffersLiveData = MutableLiveData<FullOffersData>()
    /**
     * Receives null when extractErrorMessage finds no text, so a banner is only built when there
     * is wording to show.
     */
    var showHeaderAlert = MutableLiveData<HeaderAlertLiveData>()
    /**
     * Set to false after every charity outcome, and also when charity cannot start because no
     * capsule retail code was stored.
     */
    var rewardHandled: SingleLiveEvent<Boolean> = SingleLiveEvent()
    var showConditionsBottomSheet = MutableLiveData<ConditionsLiveData>()
    /**
     * Typed as List<Any> because it mixes CustomerOffer items with a RewardBasketEmptyWarning
     * marker.
     */
    var showRewardsBottomSheet = MutableLiveData<List<Any>>()
    var showOopsMessage = SingleLiveEvent<Boolean>()
    var userStateData = MutableLiveData<UserStateLiveData>()
    var applyPromotionResponseState = SingleLiveEvent<ApplyPromotionResponseState>()
    /**
     * Cleared whenever rewards are fetched again or fail to load, so a choice never carries over
     * between reward lists.
     */
    var selectedReward: CustomerOffer? = null
    /**
     * First assigned in loadOffersData; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var customerId: String
    private var isBasketOffers = false
    /**
     * Read by onOffersAny to decide whether the error message must be shown after a load ends.
     */
    private var fullOffersDataLoaded = false
    private var params: String? = null
    /**
     * True only when the configured value is exactly "true"; a null repository or a missing key
     * gives false.
     */
    private val shouldLoadBeautyBannerOffer: Boolean =
        settingsConfigurationRepository?.getAppConfigValue("SHOW_OFFER_BANNER") == "true"

    /**
     * Stored by onCapsuleButtonClicked and later read by applyPromoCode with isReward,
     * removeReward and applyCharityAndReloadOffers.
     */
    private var capsuleRetailPromoCode: String? = null
    private var capsuleKey: String? = null

    override fun onViewReady(dataJson: String?) {
        // The comparison is case-sensitive, and a null dataJson gives false.
        isBasketOffers = dataJson.equals("isBasketoffers", false)
        params = dataJson
        showWaitBlack(true)
    }

    override fun onResume() {
        // Offers are reloaded on every resume, so changes made on other screens show up when the
        // user returns here.
        super.onResume()
        resetMyOffersBadge()
        loadOffersData(
            aoc2SharedPreferences.isUserLoggedIn,
            aoc2SharedPreferences.customerId
        )
        showWaitBlack(true)
        // isNewFid falls back to false when userViewModel is null.
        userStateData.value = UserStateLiveData(
            aoc2SharedPreferences.isUserLoggedIn,
            userViewModel?.isNewFid ?: false
        )
    }

    /**
     * Results come back through onOffersFetchSuccess or onOffersFetchFailed, and through
     * onOffersAny, which hides the loader.
     */
    private fun loadOffersData(isUserLoggedIn: Boolean, customerId: String) {
        resetMyOffersBadge()

        this.customerId = customerId
        myOffersRepository.loadAllOffers(
            shouldLoadBeautyBannerOffer,
            isUserLoggedIn,
            customerId,
            isBasketOffers,
            this
        )
    }

    /**
     * Needs the retail code captured by onCapsuleButtonClicked. Without it, the reward is marked
     * unhandled and the generic error banner is shown.
     */
    fun applyCharityAndReloadOffers(rewardId: String) {
        capsuleRetailPromoCode?.let {
            myOffersRepository.applyCharityAndReloadOffers(
                shouldLoadBeautyBannerOffer,
                aoc2SharedPreferences.isUserLoggedIn,
                customerId,
                rewardId,
                it,
                this
            )
        }
            ?: run {
                rewardHandled.setAndConsumeValue(false)
                showHeaderErrorAlertView(throwable = null)
            }
    }

    /**
     * Sets the stored count to zero and pushes that zero to React Native with the "setOffersCount"
     * event, which clears the badge.
     */
    private fun resetMyOffersBadge() {
        aoc2SharedPreferences.offersCount = 0
        ReactNativeInstanceManagerSingleton.getInstance().emitReactEvent(
            RNEventEmitterData(
                "setOffersCount",
                aoc2SharedPreferences.offersCount
            )
        )
    }

    override fun onOffersFetchSuccess(fullOffersData: FullOffersData) {
        updateAppliedOffersCount(fullOffersData.customerOffersResponse)
        fullOffersDataLoaded = true
        // The offer ids are saved before the LiveData is updated, so observers reacting to the new
        // value already find them stored.
        aoc2SharedPreferences.offersIds = fullOffersData.customerOffersResponse.offersIds
        fullOffersLiveData.value = fullOffersData
    }

    override fun onOffersFetchFailed(throwable: Throwable) {
        fullOffersDataLoaded = false
        showOopsMessage.value = true
    }

    /**
     * Runs after a load ends; the loader is hidden whether or not the load succeeded.
     */
    override fun onOffersAny() {
        if (!fullOffersDataLoaded) {
            showOopsMessage.value = true
        }
        showWaitBlack(false)
    }

    override fun onBeautyBannerButtonClicked(beautyBannerUrl: String?) {
        beautyBannerUrl?.let {
            redirectToUrl(it)
        }
    }

    override fun onPreferredBrandButtonClicked() {
        coordinator.gotoPreferredBrand(FromScreen.FROM_MY_OFFERS)
    }

    /**
     * In the PL market, a welcome gift is applied only when it is valid; an invalid gift emits
     * nothing. Other offers go through applyPromoCode. In other markets, a welcome gift goes to
     * basketRepository, and any other coupon replaces the basket's coupon, following the
     * multiple-coupon preference.
     */
    override fun onPromoOfferToApplyButtonClicked(promoOffer: CustomerOffer) {
        if (MarketConfig.isPLMarket()) {
            // PLMarket Apply Promo
            if (promoOffer.welcomeGift == true) {
                if (promoOffer.isWelcomeGiftValid()) {
                    // filterNotNull runs only after all four values were checked non-null, so the
                    // order holds: 0 is the coupon code, 1 the retail code, 2 the key and 3 the
                    // basket id. If any is missing, the apply fails with a null cause.
                    listOf(
                        promoOffer.promoCouponCode,
                        promoOffer.retailPromoCode,
                        promoOffer.key,
                        basketViewModelImpl.getBasketId()
                    ).takeIf { o -> o.all { it != null } }?.filterNotNull()
                        ?.let { it ->
                            basketViewModelImpl.applyWelcomeGiftFromOffers(
                                it[0],
                                it[1],
                                it[2],
                                it[3],
                                this
                            )
                        }
                        ?: run {
                        applyPromotionResponseState.value =
                            ApplyPromotionResponseState.FailedPromoOfferApplied(
                                null
                            )
                    }
                }
            } else {
                applyPromoCode(promoOffer)
            }
        } else {
            // Other markets Apply Promo
            if (promoOffer.welcomeGift)
                basketRepository.applyWelcomeGiftCouponToBasket(
                    promoOffer.promoCouponCode,
                    this
                )
            else {
                basketViewModelImpl.replaceCouponCodeOfBasket(
                    promoOffer.promoCouponCode,
                    this,
                    aoc2SharedPreferences.isAllowMultipleCouponOnOrder
                )
            }
        }
    }

    /**
     * Deletes only when the remote basket holds a coupon item with this code and that item has an
     * id. Every other case, including a null code, emits FailedPromoOfferRemoved(null). The real
     * result arrives in onDeleteCouponCodeSuccess or onDeleteCouponCodeFromBasketError.
     */
    override fun onPromoOfferToRemoveButtonClicked(promoOfferCouponCode: String?) {
        var deleted = false
        promoOfferCouponCode?.let {
            basketViewModelImpl.remoteBasket?.coupon_items?.find { couponItems ->
                couponItems.code == it
            }?.apply {
                couponItemId?.run {
                    basketViewModelImpl.deleteCouponCodeById(this, this@MyOffersActivityViewModelImpl)
                    deleted = true
                }
            }
        }
        if (!deleted) {
            applyPromotionResponseState.value =
                ApplyPromotionResponseState.FailedPromoOfferRemoved(null)
        }
    }

    fun applyPromoCode(offer: CustomerOffer, isReward: Boolean = false) {
        var retailCode: String? = offer.retailPromoCode
        var code: String? = offer.key

        // For rewards, the capsule codes stored earlier replace the offer's own codes, but
        // offer.id is still used. With a stored capsule retail code "R1" and key "K1", the call
        // sends offer.id, "R1", "K1" and the basket id.
        if (isReward) {
            retailCode = capsuleRetailPromoCode
            code = capsuleKey
        }

        listOf(retailCode, code)
            .takeIf { it.all { it != null } }
            ?.filterNotNull()
            ?.let {
                myOffersRepository.applyCouponCodeFromOffers(
                    offer.id,
                    it[0],
                    it[1],
                    basketViewModelImpl.getBasketId(),
                    this,
                    isReward
                )
            }
            ?: run {
                if (isReward) {
                    applyPromotionResponseState.value =
                        ApplyPromotionResponseState.FailedCapsuleDiscountApplied(
                            null
                        )
                } else {
                    applyPromotionResponseState.value =
                        ApplyPromotionResponseState.FailedPromoOfferApplied(
                            null
                        )
                }
            }
    }

    /**
     * Needs both the basket id and the capsule retail code; otherwise it emits
     * FailedCapsuleDiscountRemoved(null).
     */
    fun removeReward() {
        listOf(basketViewModelImpl.getBasketId(), capsuleRetailPromoCode)
            .takeIf { it.all { it != null } }
            ?.filterNotNull()
            ?.let { params ->

                viewModelScope.launch {
                    myOffersRepository.removeReward(params[0], params[1]).collect {
                        when (it) {
                            is RemoveRewardResponseState.RewardResponseError -> applyPromotionResponseState.value =
                                ApplyPromotionResponseState.FailedCapsuleDiscountRemoved(
                                    it.throwable
                                )
                            is RemoveRewardResponseState.RewardResponse -> {
                                // The basket is updated before the offers are reloaded, so the
                                // reload and the success event follow the new basket.
                                basketViewModelImpl.updateRemoteBasket(it.remoteBasket)
                                loadOffersData(
                                    aoc2SharedPreferences.isUserLoggedIn, aoc2SharedPreferences
                                        .customerId
                                )
                                applyPromotionResponseState.value =
                                    ApplyPromotionResponseState.SuccessCapsuleDiscountRemoved
                            }
                        }
                    }
                }
            }
            ?: run {
                applyPromotionResponseState.value =
                    ApplyPromotionResponseState.FailedCapsuleDiscountRemoved(null)
            }
    }

    override fun onStandardOfferButtonClicked(standardOffer: CustomerOffer) {
        standardOffer.redirectionLink?.let { redirectionLink ->
            if (StringUtils.isFilled(redirectionLink)) {
                if (redirectionLink.startsWith("aoc://")) {
                    broadCastDeepLink(redirectionLink)
                } else if (StringUtils.isValidURL(redirectionLink)) {
                    redirectToUrl(redirectionLink)
                }
            }
        }
    }

    override fun onCapsuleButtonClicked(capsule: CustomerOffer) {
        // A capsule without a key is ignored and leaves the earlier capsule codes in place. The
        // retail code is stored even when it is null, so later reward calls fail on it.
        capsule.key?.let {
            capsuleRetailPromoCode = capsule.retailPromoCode
            capsuleKey = it
            myOffersRepository.getRewards(customerId, it, this)
        }
    }

    override fun onConditionClicked(
        isRewardConditions: Boolean,
        offerDescription: String?,
        legalPromotions: String?,
    ) {
        // Only the reward flag and the legal text reach the bottom sheet.
        showConditionsBottomSheet.value = ConditionsLiveData(isRewardConditions, legalPromotions)
    }

    override fun onApplyCouponCodeToBasketSuccess(localBasket: LocalBasket?) {
        // The basket view model handles the new basket first; the offers are then reloaded to show
        // the applied coupon.
        basketViewModelImpl.onApplyCouponCodeToBasketSuccess(localBasket)
        loadOffersData(
            aoc2SharedPreferences.isUserLoggedIn,
            aoc2SharedPreferences.customerId
        )
        applyPromotionResponseState.value =
            ApplyPromotionResponseState.SuccessPromoOfferApplied
    }

    override fun onApplyCouponCodeToBasketError(throwable: Throwable?) {
        showHeaderErrorAlertView(throwable)
        applyPromotionResponseState.value =
            ApplyPromotionResponseState.FailedPromoOfferApplied(
                throwable
            )
    }

    /**
     * Hides the loader after any basket offer operation ends.
     */
    override fun onBasketOfferAny() {
        showWaitBlack(false)
    }

    /**
     * Updates the basket, reloads the offers, then reports the removal as successful.
     */
    override fun onDeleteCouponCodeSuccess(remoteBasket: RemoteBasket) {
        basketViewModelImpl.updateRemoteBasket(remoteBasket)

        loadOffersData(
            aoc2SharedPreferences
                .isUserLoggedIn, aoc2SharedPreferences.customerId
        )
        applyPromotionResponseState.value =
            ApplyPromotionResponseState.SuccessPromoOfferRemoved
    }

    override fun onDeleteCouponCodeFromBasketError(e: Throwable?) {
        applyPromotionResponseState.value =
            ApplyPromotionResponseState.FailedPromoOfferRemoved(
                e
            )
    }

    // Rewards Module
    override fun onRewardConditionsClicked(reward: CustomerOffer) {
        // Reward conditions always open the sheet in reward mode, using the reward's legal text.
        showConditionsBottomSheet.value =
            ConditionsLiveData(true, reward.promotionLegals)
    }

    override fun onRewardRadioButtonClicked(reward: CustomerOffer) {
        selectedReward = reward
    }

    private fun redirectToUrl(url: String) {
        // The suffix check is case-sensitive: "a.pdf" goes to the external browser, while "a.PDF"
        // opens in the in-app web view.
        if (url.endsWith(".pdf")) {
            goToExternalBrowserUrl.value = url
        } else {
            coordinator.gotoMyOfferWebview(url)
        }
    }

    override fun onRewardsFetchSuccess(customerOffersResponse: CustomerOffersResponse) {
        updateAppliedOffersCount(customerOffersResponse)
        selectedReward = null
        // A null or empty reward list shows the generic error banner instead of the sheet.
        customerOffersResponse.cOffers?.let { cOffers ->
            if (cOffers.isEmpty()) {
                showHeaderErrorAlertView(throwable = null)
            } else {
                // Rewards are sorted by type. When the basket is empty, the warning goes at index
                // 1, which exists because the list is non-empty: [A, B] becomes [A, warning, B].
                val data = cOffers.sortedBy { offer -> offer.type }
                    .toMutableList<Any>()
                if (basketViewModelImpl.isBasketEmpty()) {
                    data.add(1, RewardBasketEmptyWarning())
                }
                showRewardsBottomSheet.value = data
            }
        } ?: run {
            showHeaderErrorAlertView(throwable = null)
        }
    }

    override fun onRewardsFetchFailed(throwable: Throwable) {
        selectedReward = null
        showHeaderErrorAlertView(throwable)
    }

    /**
     * Posts null when no message could be found.
     */
    private fun showHeaderErrorAlertView(throwable: Throwable?) {
        showHeaderAlert.value = extractErrorMessage(throwable)?.let {
            HeaderAlertLiveData(
                R.color.light_red,
                it,
                R.drawable.ic_warning_alert
            )
        }
    }

    /**
     * Starts from the configured "form-recovery-error" wording. For an HttpException, the fault's
     * status message is used first, then its HTTP message, then that wording. A null or non-HTTP
     * throwable gets the wording alone, which may be null.
     */
    fun extractErrorMessage(throwable: Throwable?): String? {
        var errorMessage = settingsConfigurationRepository?.getWordingConfigValue(
            "form-recovery-error"
        )

        when (throwable) {
            is HttpException -> {
                // The destructuring takes only the first component of the parsed error body.
                val (fault) = ErrorBodyReader.getErrorFault(throwable)
                fault?.let {
                    errorMessage =
                        it.arguments?.statusMessage ?: it.httpMessage ?: errorMessage
                }
            }
        }

        return errorMessage
    }

    /**
     * The green banner appears only if the success wording is configured. The returned offers are
     * then published as a normal fetch, without another request.
     */
    override fun onCharityAppliedSuccess(fullOffersData: FullOffersData) {
        rewardHandled.setAndConsumeValue(false)

        settingsConfigurationRepository?.getWordingConfigValue(
            "reward-message-banner-success"
        )?.let {
            showHeaderAlert.value = HeaderAlertLiveData(
                R.color.light_green,
                it,
                R.drawable.ic_check_alert
            )
        }

        onOffersFetchSuccess(fullOffersData)
    }

    /**
     * The basket is updated and the offers reloaded; isReward picks between the capsule and promo
     * success events.
     */
    override fun onApplyCouponCodeFromOffersSuccess(remoteBasket: RemoteBasket, isReward: Boolean) {
        basketViewModelImpl.updateRemoteBasket(remoteBasket)

        loadOffersData(
            aoc2SharedPreferences.isUserLoggedIn,
            aoc2SharedPreferences.customerId
        )

        if (isReward)
            applyPromotionResponseState.value =
                ApplyPromotionResponseState.SuccessCapsuleDiscountApplied
        else
            applyPromotionResponseState.value =
                ApplyPromotionResponseState.SuccessPromoOfferApplied
    }

    /**
     * isReward picks between the capsule and promo failure events, keeping the cause.
     */
    override fun onApplyCouponCodeFromOffersError(e: Throwable?, isReward: Boolean) {
        if (isReward)
            applyPromotionResponseState.value =
                ApplyPromotionResponseState.FailedCapsuleDiscountApplied(e)
        else applyPromotionResponseState.value =
            ApplyPromotionResponseState.FailedPromoOfferApplied(
                e
            )
    }

    /**
     * Only emits the success event; the offers are not reloaded here.
     */
    override fun onApplyWelcomeGiftFromOffersSuccess() {
        applyPromotionResponseState.value =
            ApplyPromotionResponseState.SuccessPromoOfferApplied
    }

    override fun onApplyWelcomeGiftFromOffersError(e: Throwable?) {
        applyPromotionResponseState.value =
            ApplyPromotionResponseState.FailedPromoOfferApplied(
                e
            )
    }

    /**
     * Screen name used for the React Native screen this activity hosts.
     */
    override fun getRNScreenName(): String = "myoffers"

    override fun onChangeCouponCodeOfBasketError(e: Throwable?) {}

    /**
     * Marks the reward as unhandled and shows the server message, or the default wording, in the
     * banner.
     */
    override fun onCharityAppliedFailed(throwable: Throwable) {
        rewardHandled.setAndConsumeValue(false)
        showHeaderErrorAlertView(throwable)
    }

    override fun onCouponCodeFromOffersAny() {}

    override fun onUpdateUserFidStatusError(ex: Throwable?) {}

    override fun onUpdateUserFidStatusSuccess(updatedUser: User?) {}

    override fun onWelcomeGiftFromOffersAny() {}
}
