/*
 * Hosts the phone validation React Native screen inside a toolbar layout with a close icon and no
 * end icon. onCreate builds the toolbar, gets the view model from Koin, binds it to the
 * coordinator, sets observers and then hands the incoming params to the view model. When the
 * screen finishes, the view model's phone update flag goes back to the caller in the result
 * intent.
 */
package fr.valnodor.aoc2.ui.account.phonevalidation

import android.content.Intent
import android.os.Bundle

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.ui.base.activity.BaseWithToolbarActivityViewModelImpl
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivity

import org.koin.android.compat.ViewModelCompat

class RNAccountPhoneValidationActivity : RNBaseActivity<RNAccountPhoneValidationViewModelImpl>() {

    override fun getLayout(): Int {
        return R.layout.rn_header_white_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar()
        // The view model must be set before bindCoordinator, setObservers and onViewReady, because
        // each of them uses it.
        viewModel = ViewModelCompat.getViewModel(this, RNAccountPhoneValidationViewModelImpl::class.java)
        bindCoordinator(viewModel)
        setObservers()
        viewModel.onViewReady(this,params)
    }

    private fun setToolbar() {
        setToolbarTitleKey(R.string.header_pages_phone_validation_title)
        setToolbarStartIcon(R.drawable.ic_close_window_white)
        toolbarShowStartIcon(true)
        toolbarShowEndIcon(false)

    }

    override fun onFinishRequested(finish: Boolean) {
        val resultIntent = Intent()
        // The flag stays false unless an update or a registration callback in the view model
        // succeeded before finishing.
        resultIntent.putExtra("userPhoneUpdatedSuccessfully",(viewModel as RNAccountPhoneValidationViewModelImpl).hasUpdatedUserPhoneNumberSuccessfully)
        // Result code read by the caller to pick up the phone update outcome
        setResult(900, resultIntent)
        super.onFinishRequested(finish)
    }
}
