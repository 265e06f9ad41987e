/*
 * Hosts the React Native fit payment screen in the header layout and turns the view model's
 * validation outcome into the activity result. onCreate binds the view model and coordinator,
 * installs observers, and sets a toolbar without icons before calling viewReady with the launch
 * params. When fitValidationStatus emits, setFitIntentData sets OK for SUCCESS or CANCELED
 * otherwise, attaches the order token and finishes through the view model.
 */
package fr.valnodor.aoc2.ui.checkout.fit

import android.content.Intent
import android.os.Bundle

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.order.local.FitValidationStatus
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivity

import org.koin.android.compat.ViewModelCompat

class RNFitActivity : RNBaseActivity<RNFitActivityViewModelImpl>() {
    override fun getLayout(): Int = R.layout.rn_header_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isInAppMessagesLockedOnScreen = true
        viewModel = ViewModelCompat.getViewModel(this,RNFitActivityViewModelImpl::class.java)
        bindCoordinator(viewModel)
        setObservers()
        setToolbarTitleKey(R.string.header_pages_cartStepsPayment_fit_instruction)
        toolbarShowEndIcon(false)
        toolbarShowStartIcon(false)
        viewReady(params)
    }

    override fun setObservers() {
        super.setObservers()
        viewModel.fitValidationStatus.observe(this)
        {
            // Null emissions are skipped, so only a real status can end the screen.
            it?.let {
                setFitIntentData(it)
            }
        }
    }

    override fun onBackPressed() {
        // Back navigation is disabled on this screen
    }

    private fun setFitIntentData(fitValidationStatus: FitValidationStatus) {
        val intent = Intent()

        when (fitValidationStatus.fitValidationType) {
            FitValidationStatus.ValidationType.SUCCESS -> setResult(RESULT_OK, intent)
            else -> setResult(RESULT_CANCELED, intent)
        }

        // The token goes under "fit_redirection_token" for both outcomes, so a cancelled result
        // carries it too.
        intent.putExtra("fit_redirection_token", fitValidationStatus.fitOrderToken)
        viewModel.finishActivity()
    }
}
