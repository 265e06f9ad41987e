package fr.valnodor.aoc2.ui.loyaltyprogramgdpr

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivity
import org.koin.android.compat.ViewModelCompat

/**
 * React Native screen of the loyalty program subscription (contact data and consents). Opened for
 * a result, it returns RESULT_OK once the subscription is saved; a card scan comes back to the
 * view model.
 */
class RNLoyaltyProgramGdprActivity : RNBaseActivity<RNLoyaltyProgramGdprActivityViewModelImpl>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelCompat.getViewModel(this, RNLoyaltyProgramGdprActivityViewModelImpl::class.java)
        bindCoordinator(viewModel)
        setObservers()
        setToolbarTitleKey(R.string.my_account_fidelity_program)
        viewModel.onViewReady(this, params, callingActivity != null, trackingParams)
    }

    override fun setObservers() {
        super.setObservers()
        viewModel.returnResult.observe(this) { if (it) setResult(Activity.RESULT_OK) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == SCANNER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            viewModel.onScanResultReceived(data?.getStringExtra("giftCardScannerResult"))
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun getLayout(): Int = R.layout.rn_header_layout

    companion object {
        /** Request code the app coordinator registers the bar code scanner with. */
        private const val SCANNER_REQUEST_CODE = 482
    }
}
