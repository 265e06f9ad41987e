/*
 * Full-screen activity that shows a payment-authentication web page and returns the outcome to the
 * activity that launched it. onCreate inflates the layout, gets the view model from Koin, binds it
 * and its observers, then passes the web view and the JSON launch params to the view model, which
 * loads the page. When the view model publishes a redirection result, the activity puts it into a
 * result intent and finishes.
 */
package fr.valnodor.aoc2.ui.checkout.dsp1payment

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import fr.valnodor.aoc2.data.checkout.dsp1payment.Dsp1PaymentRedirectionData
import fr.valnodor.aoc2.databinding.Dsp1ActivityBinding
import fr.valnodor.aoc2.ui.base.activity.BaseFullScreenActivity

import java.io.Serializable

import org.koin.android.compat.ViewModelCompat

class Dsp1PaymentActivity : BaseFullScreenActivity<Dsp1PaymentActivityViewModelImpl>() {

    private lateinit var dsp1ActivityBinding: Dsp1ActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dsp1ActivityBinding = Dsp1ActivityBinding.inflate(layoutInflater)
        setContentView(dsp1ActivityBinding.root)

        viewModel = ViewModelCompat.getViewModel(this, Dsp1PaymentActivityViewModelImpl::class.java)
        isInAppMessagesLockedOnScreen = true
        bindCoordinator(viewModel)
        setObservers()

        viewModel.onViewReady(
            dsp1ActivityBinding.dsp1WebView,
            params
        )
    }

    override fun setObservers() {
        super.setObservers()
        viewModel.dsp1PaymentRedirectionData.observe(this, { dsp1PaymentRedirectionData ->
            setDsp1ReturnIntentAndFinish(dsp1PaymentRedirectionData)
        })
    }

    /**
     * Every redirection type is stored under the result-type extra. Only SUCCESS adds the PaRes
     * value and reports RESULT_OK; any other type, such as ERROR or CANCEL, reports
     * RESULT_CANCELED.
     */
    private fun setDsp1ReturnIntentAndFinish(dsp1PaymentRedirectionData: Dsp1PaymentRedirectionData) {
        val returnIntent = Intent()
        returnIntent.putExtra(
            "dsp1_redirection_result_type",
            dsp1PaymentRedirectionData.redirectionType as Serializable
        )
        if (Dsp1PaymentRedirectionData.RedirectionType.SUCCESS == dsp1PaymentRedirectionData.redirectionType) {
            returnIntent.putExtra(
                "dsp1_redirection_pareq",
                dsp1PaymentRedirectionData.redirectionPaResValue
            )
            setResult(Activity.RESULT_OK, returnIntent)
        } else {
            setResult(Activity.RESULT_CANCELED, returnIntent)
        }
        // Finishing goes through the view model instead of a direct finish() call.
        viewModel.finishActivity()
    }
}
