/*
 * Hosts the saved cards React Native screen: onCreate gets the view model from Koin, binds the
 * coordinator and observers, and sets the toolbar title before starting the view.
 */
package fr.valnodor.aoc2.ui.accountsettings.creditCardsSettings

import android.os.Bundle
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivity
import org.koin.android.compat.ViewModelCompat

/** React Native screen of the saved payment cards. */
class RNCreditCardsSettingsActivity : RNBaseActivity<RNCreditCardsSettingsActivityViewModelImpl>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelCompat.getViewModel(this, RNCreditCardsSettingsActivityViewModelImpl::class.java)
        bindCoordinator(viewModel)
        setObservers()
        // Set before viewReady, so the title key is in place when the screen starts.
        setToolbarTitleKey(R.string.header_pages_card_wallet_title)
        viewReady(params)
    }

    override fun getLayout(): Int = R.layout.rn_header_layout
}
