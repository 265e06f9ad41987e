/*
 * Hosts the promo code screen. It gets its view model through Koin, binds it to the coordinator,
 * sets observers and the toolbar, then signals that the view is ready.
 */
package fr.valnodor.aoc2.ui.checkout.promocode

import android.os.Bundle

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivity

import org.koin.android.compat.ViewModelCompat

class RNPromoCodeActivity : RNBaseActivity<RNPromoCodeActivityViewModelImpl>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelCompat.getViewModel(this, RNPromoCodeActivityViewModelImpl::class.java)
        bindCoordinator(viewModel)

        setObservers()

        setToolbarTitleString(getString(R.string.promo_code_title))
        toolbarShowEndIcon(false)

        // Called last, so the screen bundle is built only after the view model, observers and
        // toolbar are in place.
        viewModel.onViewReady()
    }

    override fun getLayout(): Int = R.layout.rn_header_white_layout

}
