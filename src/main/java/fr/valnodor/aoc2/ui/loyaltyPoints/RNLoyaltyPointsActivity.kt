/*
 * Hosts the loyalty points screen on RNBaseActivity using the header layout. onCreate gets the
 * view model from Koin, binds the coordinator and observers, sets the toolbar title, and then
 * calls viewReady with its launch params.
 */
package fr.valnodor.aoc2.ui.loyaltyPoints

import android.os.Bundle

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivity

import org.koin.android.compat.ViewModelCompat

class RNLoyaltyPointsActivity : RNBaseActivity<RNLoyaltyPointsActivityViewModelImpl>() {

    override fun getLayout(): Int = R.layout.rn_header_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelCompat.getViewModel(this,RNLoyaltyPointsActivityViewModelImpl::class.java)
        bindCoordinator(viewModel);

        setObservers()
        setToolbarTitleKey(R.string.header_pages_loyalty_points_title)

        viewReady(params)
    }


}
