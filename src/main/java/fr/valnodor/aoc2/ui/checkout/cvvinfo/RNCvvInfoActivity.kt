/*
 * Runs the CVV help screen. onCreate gets its view model from Koin, binds the coordinator, sets
 * observers and toolbar in that order, and then reports the view as ready with the launch params.
 */
package fr.valnodor.aoc2.ui.checkout.cvvinfo

import android.os.Bundle

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivity

import org.koin.android.compat.ViewModelCompat

class RNCvvInfoActivity : RNBaseActivity<RNCvvInfoActivityViewModelImpl>() {

    override fun getLayout() = R.layout.rn_header_white_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelCompat.getViewModel(this, RNCvvInfoActivityViewModelImpl::class.java)
        isInAppMessagesLockedOnScreen = true

        bindCoordinator(viewModel)
        setObservers()

        setToolbarTitleKey(R.string.cart_steps_code_info)
        toolbarShowEndIcon(false)

        viewReady(params)
    }
}
