/*
 * Shows the PayPal page under a header with both toolbar icons hidden and returns the outcome to
 * the caller as an activity result. Observers turn the view model's true cancel flag or non-null
 * token into a result Intent, then ask the view model to finish. Back presses are swallowed, so
 * the screen closes only through those result paths.
 */
package fr.valnodor.aoc2.ui.checkout.paypal

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivity
import org.koin.android.compat.ViewModelCompat

class RNPaypalActivity : RNBaseActivity<RNPaypalActivityViewModelImpl>() {

    override fun getLayout(): Int = R.layout.rn_header_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isInAppMessagesLockedOnScreen = true
        viewModel = ViewModelCompat.getViewModel(
            this,
            RNPaypalActivityViewModelImpl::class.java
        )
        bindCoordinator(viewModel)
        setObservers()
        setToolbarTitleString("Paypal")
        toolbarShowEndIcon(false)
        toolbarShowStartIcon(false)
        viewReady(params)
    }

    /**
     * Creates the delegate on first use and caches it in appCompatDelegate, so every later call
     * returns the same instance.
     */
    override fun getDelegate(): AppCompatDelegate {
        if (appCompatDelegate == null) {
            appCompatDelegate = AppCompatDelegate.create(this, this)
        }
        return appCompatDelegate as AppCompatDelegate
    }

    override fun setObservers() {
        super.setObservers()
        viewModel.isPaypalPaymentIsBeingCancelled.observe(this) { paypalPaymentIsBeingCancelled ->
            if (paypalPaymentIsBeingCancelled) setPaypalIntentData(paypalRedirectionType = "cancel")
        }

        viewModel.paypalPaymentToken.observe(this) { paypalPaymentToken ->
            if (paypalPaymentToken != null) {
                setPaypalIntentData(
                    paypalRedirectionType = "confirm", paypalRedirectionToken = paypalPaymentToken
                )
            }
        }
    }

    /**
     * Both outcomes use RESULT_OK, so the caller tells them apart by the paypalRedirectionResult
     * extra, "confirm" or "cancel". The token extra is added only when a token is given.
     */
    private fun setPaypalIntentData(
        paypalRedirectionType: String,
        paypalRedirectionToken: String? = null
    ) {
        val intent = Intent()
        intent.putExtra("paypalRedirectionResult", paypalRedirectionType)
        paypalRedirectionToken?.let { intent.putExtra("paypal_redirection_token", it) }
        setResult(Activity.RESULT_OK, intent)
        viewModel.finishActivity()
    }

    /**
     * Left empty on purpose, so back does not close the screen.
     */
    override fun onBackPressed() {
        // nothing to do
    }
}
