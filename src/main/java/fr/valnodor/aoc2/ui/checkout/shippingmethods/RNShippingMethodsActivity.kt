/*
 * Hosts the React Native shipping-methods checkout step in the header layout. It obtains a
 * Koin-provided view model and binds it before giving control to the base activity through
 * viewReady.
 */
package fr.valnodor.aoc2.ui.checkout.shippingmethods

import android.os.Bundle

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.ui.base.activity.BaseWithToolbarActivityViewModelImpl
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivity

import org.koin.android.compat.ViewModelCompat

class RNShippingMethodsActivity : RNBaseActivity<RNShippingMethodsActivityViewModelImpl>() {

    override fun getLayout(): Int = R.layout.rn_header_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        isInAppMessagesLockedOnScreen = true

        // The view model is fetched before bindCoordinator, which takes it as its argument;
        // viewReady runs last, after the title is set.
        viewModel = ViewModelCompat.getViewModel(this, RNShippingMethodsActivityViewModelImpl::class.java)
        bindCoordinator(viewModel)
        setObservers()

        setToolbarTitleKey(R.string.header_pages_cartStepsDelivery_title)

        viewReady(this, params)
    }

}
