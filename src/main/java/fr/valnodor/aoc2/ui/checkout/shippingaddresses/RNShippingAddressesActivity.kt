/*
 * Hosts the React Native shipping-address checkout step inside the rn_header_layout screen.
 * onCreate sets up a Koin-provided view model, binds it and its observers, sets the toolbar title,
 * then signals readiness with params.
 */
package fr.valnodor.aoc2.ui.checkout.shippingaddresses

import android.os.Bundle
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivity
import org.koin.android.compat.ViewModelCompat

class RNShippingAddressesActivity : RNBaseActivity<RNShippingAddressesActivityViewModelImpl>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isInAppMessagesLockedOnScreen = true
        // The view model must be assigned first, because bindCoordinator and setObservers both use
        // it.
        viewModel = ViewModelCompat.getViewModel(this, RNShippingAddressesActivityViewModelImpl::class.java)
        bindCoordinator(viewModel)
        setObservers()
        setToolbarTitleKey(R.string.header_pages_cartStepsAddress_title)
        viewReady(params)
    }

    override fun getLayout(): Int {
        return R.layout.rn_header_layout
    }
}
