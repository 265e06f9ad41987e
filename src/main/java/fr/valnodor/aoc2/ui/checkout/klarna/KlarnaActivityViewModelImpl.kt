package fr.valnodor.aoc2.ui.checkout.klarna

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.klarna.mobile.sdk.api.KlarnaLoggingLevel
import com.klarna.mobile.sdk.api.KlarnaMobileSDKCommon
import com.klarna.mobile.sdk.api.payments.KlarnaPaymentView
import com.klarna.mobile.sdk.api.payments.KlarnaPaymentViewCallback
import com.klarna.mobile.sdk.api.payments.KlarnaPaymentsSDKError
import fr.valnodor.aoc2.ui.base.activity.BaseWithToolbarActivityViewModelImpl
import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl
import fr.valnodor.aoc2.ui.checkout.RNCheckoutCoordinatorImpl
import fr.valnodor.aoc2.utils.Aoc2Log

class KlarnaActivityViewModelImpl(
    application: Application,
    coordinator: RNCheckoutCoordinatorImpl
) : BaseWithToolbarActivityViewModelImpl<AppCoordinatorImpl>(application, coordinator), KlarnaPaymentViewCallback {

    companion object {
        private val TAG = "KlarnaActivityViewModelImpl"
        /**
         * The category string holds two values separated by a comma and is passed to setCategory
         * as a single string.
         */
        private const val klarnaPaymentCategory = "pay_over_time, pay_later"
    }

    // ==============================================================================================
    // Constructor
    // ==============================================================================================

    init {
        Aoc2Log.d(TAG, "in KlarnaActivityViewModelImpl")

        KlarnaMobileSDKCommon.setLoggingLevel(KlarnaLoggingLevel.Off)
    }

    // ==============================================================================================
    // LiveData
    // ==============================================================================================

    var isKlarnaPaymentBeingCancelled: MutableLiveData<Boolean> = MutableLiveData()
    var shouldEnableAuthorizationButton: MutableLiveData<Boolean> = MutableLiveData()
    var klarnaPaymentToken: MutableLiveData<String?> = MutableLiveData()

    // ==============================================================================================
    // Public methods
    // ==============================================================================================

    fun onViewReady(
        klarnaPaymentView: KlarnaPaymentView,
        returnUrlScheme : String,
        klarnaClientToken: String
    ) {
        // The button stays disabled and the wait overlay stays shown until onLoaded fires. This
        // keeps authorize from being called on a view that has not finished loading.
        showWaitBlack(true)
        shouldEnableAuthorizationButton.value = false

        klarnaPaymentView.setCategory(klarnaPaymentCategory)
        // The callback is registered before initialize, so onInitialized and onErrorOccurred reach
        // this object.
        klarnaPaymentView.registerPaymentViewCallback(this)
        klarnaPaymentView.initialize(klarnaClientToken, returnUrlScheme)
    }

    fun authorizePayment(klarnaPaymentView: KlarnaPaymentView) {
        // With autoFinalize set to true, the outcome should normally arrive through onAuthorized;
        // onFinalized covers the case where finalize is still required.
        klarnaPaymentView.authorize(autoFinalize = true, sessionData = null)
    }

    // ==============================================================================================
    // Listener
    // ==============================================================================================

    /*
     * Called when "back" button in failed state is pressed
     */
    override fun onStartButton() {
        isKlarnaPaymentBeingCancelled.value = true
    }

    /*
     * After view is ready to be used, trigger payment load.
     */
    override fun onInitialized(view: KlarnaPaymentView) {
        // Loading is chained to initialization, so it is never started on an uninitialized view.
        view.load(null)
    }

    /*
     * When authorization occurs. In most cases you want to finalize to complete charge
     */
    override fun onAuthorized(view: KlarnaPaymentView, approved: Boolean, authToken: String?, finalizedRequired: Boolean?) {
        // Only an approved, non-finalize-required result with a token is stored. If finalize is
        // required, the token comes later through onFinalized. Any other outcome changes nothing,
        // and the button state stays as it is.
        if (approved && finalizedRequired == false && authToken != null) {
            // Authorization succesful, user approved payment. Use it to finish purchase.
            klarnaPaymentToken.value = authToken
            // The button is disabled once a token exists, so a second authorize cannot run while
            // the screen closes.
            shouldEnableAuthorizationButton.value = false
        } else if (finalizedRequired == true) {
            // Authorization succesful, user approved payment. It REQUIRES you to call finalize to finish purchase.
            view.finalize(null)
        }
    }

    /*
     * After finalize processed
     */
    override fun onFinalized(view: KlarnaPaymentView, approved: Boolean, authToken: String?) {
        if (approved && authToken != null) {
            // Finalization successful. Use the value to finish purchase
            klarnaPaymentToken.value = authToken
            shouldEnableAuthorizationButton.value = false
        }
    }

    /*
     * When payment view finished loading
     */
    override fun onLoaded(view: KlarnaPaymentView) {
        showWaitBlack(false)
        shouldEnableAuthorizationButton.value = true
    }

    /*
     * If an error happened during initialization, can cause load fail after clicking authorize(),
     * authorization fail after clicking authorize(), finalization fail
     */
    override fun onErrorOccurred(view: KlarnaPaymentView, error: KlarnaPaymentsSDKError) {
        // Every SDK error is treated as a cancel, so the screen returns a "cancel" result after
        // the toast.
        showToast(error.message)
        isKlarnaPaymentBeingCancelled.value = true
    }

    /*
     * When card partially loaded and reauthorization was triggered
     */
    override fun onReauthorized(view: KlarnaPaymentView, approved: Boolean, authToken: String?) {
    }

    /*
     * When "back" button in the in-app browser is pressed
     */
    override fun onBackPressed() {
        isKlarnaPaymentBeingCancelled.value = true
    }

    /*
     * Payment review is not handled here.
     */
    override fun onLoadPaymentReview(view: KlarnaPaymentView, showForm: Boolean) {}
}
