/*
 * Hosts the GDPR points React Native screen: onCreate gets its view model through Koin, binds the
 * coordinator, registers observers and sets the toolbar title before signalling readiness.
 */
package fr.valnodor.aoc2.ui.profile.gdprpoints

import android.os.Bundle
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivity
import org.koin.android.compat.ViewModelCompat

/**
 * GDPR points RN Activity
 */
class RnGDPRPointsActivity :
    RNBaseActivity<RnGDPRPointsActivityViewModelImpl>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelCompat.getViewModel(this, RnGDPRPointsActivityViewModelImpl::class.java)
        bindCoordinator(viewModel)
        setObservers()
        setToolbarTitleKey(R.string.header_pages_loyalty_points_title)
        // Runs last, once the view model is bound, observed and the title set.
        viewReady()
    }

    // Returns root layout
    override fun getLayout(): Int = R.layout.rn_header_layout
}
