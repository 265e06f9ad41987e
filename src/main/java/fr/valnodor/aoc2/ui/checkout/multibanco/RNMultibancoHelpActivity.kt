/*
 * Hosts the Multibanco help screen in a white-header layout. onCreate locks in-app messages and
 * fetches the view model through Koin before the calls that take or read it. It then binds the
 * coordinator, sets observers and the toolbar title with the end icon hidden, and finally calls
 * viewReady with the launch params.
 */
package fr.valnodor.aoc2.ui.checkout.multibanco

import android.os.Bundle
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivity
import org.koin.android.compat.ViewModelCompat

class RNMultibancoHelpActivity : RNBaseActivity<RNMultibancoHelpActivityViewModelImpl>() {

    override fun getLayout(): Int = R.layout.rn_header_white_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isInAppMessagesLockedOnScreen = true
        viewModel = ViewModelCompat.getViewModel(
            this,
            RNMultibancoHelpActivityViewModelImpl::class.java
        )
        bindCoordinator(viewModel)
        setObservers()
        setToolbarTitleKey(R.string.multibanco_help_title)
        toolbarShowEndIcon(false)
        viewReady(params)
    }

    /**
     * Back goes to the view model instead of super, so the default activity finish is not run
     * here.
     */
    override fun onBackPressed() {
        viewModel.onBackPressed()
    }
}
