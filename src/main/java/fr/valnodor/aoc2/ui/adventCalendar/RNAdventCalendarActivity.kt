/*
 * Hosts the advent calendar React Native screen: Koin supplies the view model, then the
 * coordinator and observers are bound before viewReady starts it with the launch params.
 */
package fr.valnodor.aoc2.ui.adventCalendar

import android.os.Bundle
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivity
import org.koin.android.compat.ViewModelCompat

/** React Native screen of the advent calendar. */
class RNAdventCalendarActivity : RNBaseActivity<RNAdventCalendarActivityViewModelImpl>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelCompat.getViewModel(this, RNAdventCalendarActivityViewModelImpl::class.java)
        bindCoordinator(viewModel)
        setObservers()
        viewReady(params)
    }

    override fun getLayout(): Int = R.layout.rn_header_layout
}
