/*
 * Hosts the NIF help screen in a white-header layout, using the same onCreate sequence as the
 * Multibanco help screen: Koin view model lookup, locking of in-app messages, coordinator binding,
 * observers, toolbar title with the end icon hidden, then viewReady. There is no onBackPressed
 * override, so back uses the base handling.
 */
package fr.valnodor.aoc2.ui.checkout.nifhelp

import android.os.Bundle
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivity
import org.koin.android.compat.ViewModelCompat

class RNNifHelpActivity : RNBaseActivity<RNNifHelpActivityViewModelImpl>() {

    override fun getLayout(): Int = R.layout.rn_header_white_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelCompat.getViewModel(
            this,
            RNNifHelpActivityViewModelImpl::class.java
        )
        isInAppMessagesLockedOnScreen = true
        bindCoordinator(viewModel)
        setObservers()
        setToolbarTitleKey(R.string.header_pages_cartStepsPayment_invoice_instruction)
        toolbarShowEndIcon(false)
        viewReady(params)
    }
}
