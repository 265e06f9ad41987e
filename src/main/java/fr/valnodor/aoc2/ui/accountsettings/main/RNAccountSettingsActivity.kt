/*
 * Hosts the account settings menu as a React Native screen, getting its view model from Koin and
 * wiring the coordinator and observers before viewReady starts it.
 */
package fr.valnodor.aoc2.ui.accountsettings.main

import android.os.Bundle
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivity
import org.koin.android.compat.ViewModelCompat

/** React Native screen of the account settings menu. */
class RNAccountSettingsActivity : RNBaseActivity<RNAccountSettingsActivityViewModelImpl>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelCompat.getViewModel(this, RNAccountSettingsActivityViewModelImpl::class.java)
        bindCoordinator(viewModel)
        setObservers()
        // No toolbar title key is set here, unlike on the cards and profile screens.
        viewReady(params)
    }

    override fun getLayout(): Int = R.layout.rn_header_layout
}
