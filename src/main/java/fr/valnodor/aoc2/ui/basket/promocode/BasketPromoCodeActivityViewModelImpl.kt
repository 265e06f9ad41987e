/*
 * onViewReady reads the basket id and the coupons already in the basket from the screen's JSON.
 * After that, getPromoCode and deletePromoCode call the repository on the injected dispatcher and
 * post their results to displayState and deleteState. Both actions depend on basketId. Until
 * onViewReady stores it, getPromoCode reports ErrorEmpty and deletePromoCode reports Error.
 */
package fr.valnodor.aoc2.ui.basket.promocode

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.JsonParser
import fr.valnodor.aoc2.data.basket.promocode.PromoCodeRepositoryImpl
import fr.valnodor.aoc2.ui.base.activity.BaseWithToolbarActivityViewModelImpl
import fr.valnodor.aoc2.ui.basket.BasketCoordinatorImpl
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * Adds and removes the promo codes of the basket named in the screen parameters; the list shown is
 * the basket's coupons as the server returns them after each addition.
 */
class BasketPromoCodeActivityViewModelImpl(
    application: Application,
    coordinator: BasketCoordinatorImpl,
    private val promoCodeRepository: PromoCodeRepositoryImpl,
    private val dispatcher: CoroutineDispatcher
) : BaseWithToolbarActivityViewModelImpl<BasketCoordinatorImpl>(application, coordinator) {

    /**
     * Loading and the error states are set here as well as the list, so a single observer drives
     * the whole list area.
     */
    val displayState = MutableLiveData<PromoCodeDisplayState>()
    val deleteState = MutableLiveData<PromoCodeDeleteState>()

    /**
     * This stays null if the screen JSON was missing or had no "promoCodeActivityData" entry.
     */
    private var basketId: String? = null

    override fun onViewReady(dataJson: String?) {
        super.onViewReady(dataJson)
        // If dataJson is null or lacks the key, the method returns, leaving basketId null and
        // displayState unset. A root that is not a JSON object throws from asJsonObject.
        val data = dataJson?.let { JsonParser().parse(it).asJsonObject.get("promoCodeActivityData") } ?: return
        val activityData = Gson().fromJson(data, PromoCodeActivityData::class.java)
        basketId = activityData.localBasketId
        // A null coupon list shows as an empty Success, not as an error.
        displayState.value = PromoCodeDisplayState.Success(activityData.selectedCoupons.orEmpty().map { DisplayablePromoCode(it) })
    }

    fun getPromoCode(query: String) {
        val id = basketId
        // A blank query such as "   " gives ErrorEmpty without any network call. A non-blank query
        // is trimmed before it is sent.
        if (id == null || query.isBlank()) {
            displayState.value = PromoCodeDisplayState.ErrorEmpty
            return
        }
        // Loading is set synchronously on the main thread, before the coroutine starts.
        displayState.value = PromoCodeDisplayState.Loading
        viewModelScope.launch(dispatcher) {
            val response = promoCodeRepository.fetchPromoCode(id, query.trim())
            val coupons = response?.couponItems
            // postValue is used because this block runs on the injected dispatcher, not
            // necessarily the main thread.
            displayState.postValue(
                when {
                    // Coupons win over errorText. A response carrying both shows Success. A null
                    // response, or one with neither, shows ErrorEmpty.
                    coupons != null -> PromoCodeDisplayState.Success(coupons.map { DisplayablePromoCode(it) })
                    response?.errorText != null -> PromoCodeDisplayState.Error(response.errorText)
                    else -> PromoCodeDisplayState.ErrorEmpty
                }
            )
        }
    }

    fun deletePromoCode(promoCodeId: String) {
        // Without a basket id, the run block sets Error and the return ends the method before
        // anything launches.
        val id = basketId ?: return run { deleteState.value = PromoCodeDeleteState.Error }
        viewModelScope.launch(dispatcher) {
            // A non-null repository answer counts as success. Success carries the deleted id so
            // the view can drop just that row.
            deleteState.postValue(
                if (promoCodeRepository.deletePromoCode(id, promoCodeId) != null) PromoCodeDeleteState.Success(promoCodeId)
                else PromoCodeDeleteState.Error
            )
        }
    }
}
