/*
 * Runs the Sofort payment flow and reports how it ended. onCreate gets the view model and binds it
 * to its coordinator, subscribes to the view model's cancel flag and order token, sets up the
 * toolbar and finally calls viewReady with params. When either value arrives, an observer builds
 * the result Intent and asks the view model to finish the activity.
 */
package fr.valnodor.aoc2.ui.checkout.sofort

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Observer
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivity
import org.koin.android.compat.ViewModelCompat

/**
 * Hosts the React Native Sofort payment screen and returns its outcome to the caller as an activity result.
 */
class RNSofortActivity : RNBaseActivity<RNSofortActivityViewModelImpl>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keep in-app messages from being shown over this screen
        isInAppMessagesLockedOnScreen = true

        viewModel = ViewModelCompat.getViewModel(this, RNSofortActivityViewModelImpl::class.java)

        // setObservers must run after this binding, because it casts and reads viewModel.
        bindCoordinator(viewModel as RNSofortActivityViewModelImpl)

        setObservers()

        setToolbarTitleString(resources.getString(R.string.header_pages_cartStepsPayment_sofort))

        toolbarShowEndIcon(false)
        toolbarShowStartIcon(false)

        viewReady(params)
    }

    override fun getDelegate(): AppCompatDelegate {
        // The delegate is created on the first call and cached in appCompatDelegate, so every
        // later call returns that same instance.
        return this.appCompatDelegate ?: run {
            AppCompatDelegate.create(this, this).also { this.appCompatDelegate = it }
        }
    }

    override fun getLayout(): Int {
        return R.layout.rn_header_layout
    }

    override fun setObservers() {
        super.setObservers()
        (viewModel as RNSofortActivityViewModelImpl).isSofortPaymentIsBeingCancelled.observe(
            this,
            Observer {
                // The comparison with true also skips a null value, so only an actual cancellation
                // produces a result.
                if (it == true)
                    setSofortIntentData("cancel")
            }
        )

        (viewModel as RNSofortActivityViewModelImpl).sofortPaymentToken.observe(
            this,
            Observer {
                // A null token is ignored and no result is set.
                it?.let { token ->
                    setSofortIntentData(
                        "confirm", token
                    )
                }
            }
        )
    }

    /**
     * Both outcomes use RESULT_OK, so the caller must tell them apart by sofortRedirectionResult,
     * which is "cancel" or "confirm". sofort_redirection_token is present only on "confirm".
     */
    private fun setSofortIntentData(sofortRedirectionType: String, sofortRedirectionToken: String? = null) {
        Intent().apply {
            putExtra("sofortRedirectionResult", sofortRedirectionType)
            sofortRedirectionToken?.let {
                putExtra("sofort_redirection_token", it)
            }
        }.also {
            // The result is set before finishing so that it is delivered when the activity closes.
            setResult(Activity.RESULT_OK, it)
            viewModel.finishActivity()
        }
    }
}
