/*
 * Shows a Klarna payment view and hands its outcome back to the calling screen. onCreate inflates
 * the layout, gets the view model from Koin, wires the observers and only then asks the view model
 * to start the payment view with the return URL scheme and params. The view model answers through
 * LiveData: a cancellation or a token becomes a result intent, and a flag toggles the
 * authorization button.
 */
package fr.valnodor.aoc2.ui.checkout.klarna

import android.content.Intent
import android.os.Bundle
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.databinding.ActivityKlarnaBinding
import fr.valnodor.aoc2.ui.base.activity.BaseWithToolbarActivity
import org.koin.android.compat.ViewModelCompat

class KlarnaActivity : BaseWithToolbarActivity<KlarnaActivityViewModelImpl>() {

    private lateinit var activityKlarnaBinding: ActivityKlarnaBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activityKlarnaBinding = ActivityKlarnaBinding.inflate(layoutInflater)
        val view = activityKlarnaBinding.root
        setContentView(view)

        // viewModel must be set here, before bindCoordinator and setObservers, which both read it.
        viewModel = ViewModelCompat.getViewModel(this, KlarnaActivityViewModelImpl::class.java)
        bindCoordinator(viewModel)
        setObservers()

        setToolbarTitleString("Klarna")
        toolbarShowStartIcon(true)
        toolbarShowEndIcon(false)

        with(viewModel) {
            onViewReady(
                activityKlarnaBinding.klarnaPaymentView,
                resources.getString(R.string.return_url_scheme),
                params
            )
        }
    }

    override fun setObservers() {
        super.setObservers()
        with(viewModel) {
            isKlarnaPaymentBeingCancelled.observe(this@KlarnaActivity, { isCancelled ->
                if (isCancelled) {
                    // Both outcomes finish with RESULT_OK, so the caller tells them apart by the
                    // "klarnaRedirectionResult" extra, here "cancel".
                    setKlarnaIntentData("cancel")
                }
            })

            klarnaPaymentToken.observe(this@KlarnaActivity, { token ->
                token?.let {
                    // A null token is skipped, so only a real token confirms the payment.
                    setKlarnaIntentData("confirm", token)
                }
            })

            // The view model keeps this false until the payment view has loaded and again once a
            // token arrives.
            shouldEnableAuthorizationButton.observe(this@KlarnaActivity, { enableAuthorizationButton ->
                activityKlarnaBinding.btnAuthorization.isEnabled = enableAuthorizationButton
            })
        }

        activityKlarnaBinding.btnAuthorization.setOnClickListener {
            viewModel.authorizePayment(activityKlarnaBinding.klarnaPaymentView)
        }
    }

    /**
     * The token extra is added only when a token is given, so a cancel result carries just the
     * type.
     */
    private fun setKlarnaIntentData(klarnaRedirectionType: String, klarnaRedirectionToken: String? = null) {
        Intent().run {
            putExtra("klarnaRedirectionResult", klarnaRedirectionType)

            klarnaRedirectionToken?.let {
                putExtra("klarna_redirection_token", klarnaRedirectionToken)
            }

            setResult(RESULT_OK, this)
        }
        viewModel.finishActivity()
    }
}
