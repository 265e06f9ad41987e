/*
 * Shows the React Native country selector inside the shared header layout, binding a Koin-provided
 * view model to its coordinator before the screen starts.
 */
package fr.valnodor.aoc2.ui.onboarding.countryselector

import android.os.Bundle
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivity
import org.koin.android.compat.ViewModelCompat

class RNCountrySelectorActivity : RNBaseActivity<RNCountrySelectorActivityViewModelImpl>(){

    override fun getLayout(): Int {
        return R.layout.rn_header_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelCompat.getViewModel(this, RNCountrySelectorActivityViewModelImpl::class.java)
        bindCoordinator(viewModel as RNCountrySelectorActivityViewModelImpl)
        setObservers()
        toolbarShowEndIcon(false)
        setToolbarTitleKey(R.string.country_and_language_selector_country)
        // Called last, so the view model is already bound and observed when its ready hook runs.
        viewReady()
    }
}
