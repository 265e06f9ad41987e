/*
 * Hosts the main checkout screen on top of RNBaseActivity. onCreate gets the view model through
 * Koin, binds it as coordinator, registers observers, sets the toolbar, and only then passes the
 * launch params to onViewReady. Results from screens this activity launched come back through
 * onActivityResult. There each request code is routed to one view model callback: a store or
 * collection point selection, or the confirm or cancel outcome of a payment redirection. Tokens
 * and result types are read from the returned intent extras. Request codes not listed go to the
 * base class.
 */
package fr.valnodor.aoc2.ui.checkout.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Observer

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.checkout.dsp1payment.Dsp1PaymentRedirectionData
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivity
import fr.valnodor.aoc2.utils.Aoc2Log

import org.koin.android.compat.ViewModelCompat

class RNMainCheckoutActivity : RNBaseActivity<RNMainCheckoutActivityViewModelImpl>() {

    companion object {
        private const val TAG = "RNMainCheckoutActivity"
    }

    /**
     * viewModel must be assigned first, because bindCoordinator, setObservers and onViewReady all
     * use it. onViewReady runs last, after the observers are attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelCompat.getViewModel(this, RNMainCheckoutActivityViewModelImpl::class.java)

        isInAppMessagesLockedOnScreen = true

        bindCoordinator(viewModel)

        setObservers()

        setToolbarTitleKey(R.string.header_pages_cartSteps_title)

        toolbarShowEndIcon(false)

        //Inject viewModel with data
        viewModel.onViewReady(params, this, this)

    }

    override fun setObservers() {
        super.setObservers()

        // Each value the view model emits overwrites the base activity's isRnRootScreen flag.
        viewModel.shouldSetRNRootScreen.observe(this, Observer {
            isRnRootScreen = it
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {

            // Only RESULT_OK is forwarded for this request. A cancelled or other result is ignored
            // here.
            568 ->
                if (resultCode == Activity.RESULT_OK) {
                    viewModel.onSelectCollectionPointSuccess()
                }

            468 ->
                if (resultCode == Activity.RESULT_OK) {
                    viewModel.onSelectStoreForClickAndCollectSuccess()
                }

            // Nothing happens when the intent is null. OK forwards the pareq extra, and skips the
            // call if that extra is missing. CANCELED forwards the redirection type extra. Any
            // other code is only logged.
            849 ->
                if (data != null) {
                    when (resultCode) {
                        Activity.RESULT_OK -> {
                            val pares = data.getStringExtra("dsp1_redirection_pareq")
                            if (pares != null) {
                                viewModel.continueDsp1Transaction(pares)
                            }
                        }

                        Activity.RESULT_CANCELED -> {
                            viewModel.stopDsp1Transaction(data.getSerializableExtra("dsp1_redirection_result_type") as Dsp1PaymentRedirectionData.RedirectionType)
                        }

                        else -> {
                            Aoc2Log.e(
                                TAG,
                                "Unexpected result code = $resultCode"
                            )
                        }
                    }
                }

            // updateActivity(this) runs before dispatch. The result code is not checked; only the
            // paypalRedirectionResult extra decides. A value other than "cancel" or "confirm"
            // triggers no call.
            669 ->
                if (data != null) {
                    updateActivity(this)
                    if ("cancel" == data.getStringExtra("paypalRedirectionResult")) {
                        viewModel.onPaypalPaymentCancelled()
                    } else if ("confirm" == data.getStringExtra("paypalRedirectionResult")) {
                        viewModel.onPaypalPaymentConfirmed(data.getStringExtra("paypal_redirection_token")!!)
                    }
                }

            // The token is read before the result code is examined, so both confirm and cancel
            // receive it. Result codes other than OK and CANCELED do nothing.
            709 ->
                if (data != null) {
                    updateActivity(this)
                    val confirmationToken: String = data.getStringExtra("fit_redirection_token")!!
                    when (resultCode) {
                        Activity.RESULT_OK -> viewModel.onFitPaymentConfirmed(confirmationToken)
                        Activity.RESULT_CANCELED -> viewModel.onFitPaymentCancelled(confirmationToken)
                    }
                }

            // Unlike the PayPal, FIT and Sofort branches, this one does not call updateActivity.
            // The result code is ignored, and an unmatched klarnaRedirectionResult value does
            // nothing.
            951 ->
                if (data != null) {
                    when {
                        "confirm" == data.getStringExtra("klarnaRedirectionResult") ->
                            viewModel.onKlarnaPaymentConfirmed(data.getStringExtra("klarna_redirection_token")!!)
                        "cancel" == data.getStringExtra("klarnaRedirectionResult") ->
                            viewModel.onKlarnaPaymentCancelled()
                    }
                }

            // Same pattern as the PayPal branch: updateActivity first, then the
            // sofortRedirectionResult extra selects cancel or confirm, and the result code is not
            // consulted.
            803 ->
                if (data != null) {
                    updateActivity(this)
                    if ("cancel" == data.getStringExtra("sofortRedirectionResult")) {
                        viewModel.onSofortPaymentCancelled()
                    } else if ("confirm" == data.getStringExtra("sofortRedirectionResult")) {
                        viewModel.onSofortPaymentConfirmed(data.getStringExtra("sofort_redirection_token")!!)
                    }
                }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The base activity inflates this header layout as the screen's content.
     */
    override fun getLayout() = R.layout.rn_header_layout
}
