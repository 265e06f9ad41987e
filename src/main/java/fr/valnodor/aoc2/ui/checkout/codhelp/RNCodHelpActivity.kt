/*
 * Shows the cash-on-delivery help screen through the React Native base activity. onCreate fetches
 * the view model from Koin, locks in-app messages on screen, binds the coordinator and sets
 * observers. It then sets the title, hides the toolbar end icon and ends with viewReady.
 */
package fr.valnodor.aoc2.ui.checkout.codhelp

import android.os.Bundle
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivity
import org.koin.android.compat.ViewModelCompat

class RNCodHelpActivity : RNBaseActivity<RNCodHelpActivityViewModelImpl>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelCompat.getViewModel(this, RNCodHelpActivityViewModelImpl::class.java)
        isInAppMessagesLockedOnScreen = true
        bindCoordinator(viewModel)
        setObservers()
        setToolbarTitleKey(R.string.header_pages_cartStepsPayment_CashOnDelivery)
        toolbarShowEndIcon(false)
        viewReady()

    }
    override fun getLayout(): Int {
        return R.layout.rn_header_white_layout
    }
}
