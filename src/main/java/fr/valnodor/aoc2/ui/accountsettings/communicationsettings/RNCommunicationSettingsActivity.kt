/*
 * Hosts the communication preferences React Native screen: onCreate gets its view model from Koin,
 * then binds the coordinator and observers before starting the view with the launch params.
 */
package fr.valnodor.aoc2.ui.accountsettings.communicationsettings

import android.os.Bundle
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivity
import org.koin.android.compat.ViewModelCompat

/** React Native screen of the communication (newsletter, SMS) preferences. */
class RNCommunicationSettingsActivity : RNBaseActivity<RNCommunicationSettingsActivityViewModelImpl>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelCompat.getViewModel(this, RNCommunicationSettingsActivityViewModelImpl::class.java)
        bindCoordinator(viewModel)
        setObservers()
        // Called last, once the view model, the coordinator and the observers are all in place.
        viewReady(params)
    }

    override fun getLayout(): Int = R.layout.rn_header_layout
}
