/*
 * Hosts the profile settings React Native screen: Koin supplies the view model, then the
 * coordinator, the observers and the toolbar title are set before viewReady starts it.
 */
package fr.valnodor.aoc2.ui.accountsettings.profilesettings

import android.os.Bundle
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivity
import org.koin.android.compat.ViewModelCompat

/** React Native screen of the profile settings (name, birth date, email, password). */
class RNProfileSettingsActivity : RNBaseActivity<RNProfileSettingsActivityViewModelImpl>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelCompat.getViewModel(this, RNProfileSettingsActivityViewModelImpl::class.java)
        bindCoordinator(viewModel)
        setObservers()
        // The title key is set before viewReady, so it is ready when the screen starts.
        setToolbarTitleKey(R.string.header_pages_profile_title)
        viewReady(params)
    }

    override fun getLayout(): Int = R.layout.rn_header_layout
}
