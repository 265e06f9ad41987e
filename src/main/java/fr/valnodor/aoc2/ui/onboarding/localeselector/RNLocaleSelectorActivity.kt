/*
 * Shows the React Native locale selector in the shared header layout. Beyond the usual base
 * observers, it watches the view model's restart flag, and when the flag turns true it relaunches
 * the process so the chosen locale takes effect.
 */
package fr.valnodor.aoc2.ui.onboarding.localeselector

import android.os.Bundle
import com.jakewharton.processphoenix.ProcessPhoenix
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivity
import org.koin.android.compat.ViewModelCompat

class RNLocaleSelectorActivity : RNBaseActivity<RNLocaleSelectorActivityViewModelImpl>(){

    override fun getLayout(): Int {
        return R.layout.rn_header_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelCompat.getViewModel(this, RNLocaleSelectorActivityViewModelImpl::class.java)
        bindCoordinator(viewModel as RNLocaleSelectorActivityViewModelImpl)
        setObservers()
        toolbarShowEndIcon(false)
        setToolbarTitleKey(R.string.country_and_language_selector_title)
        viewReady()
    }

    override fun setObservers() {
        super.setObservers()
        // Runs each time observers are registered, before the restart observer is attached.
        resetTagCommanderPreferences()
        // Tied to this activity's lifecycle, so the flag posted by the set-locale action reaches
        // the activity only while it is active.
        viewModel.restartApplication.observe(this){
            restartApplication(it)
        }
    }

    // Relaunches the whole process so the newly chosen locale is applied everywhere
    private fun restartApplication(it: Boolean) {
        // Only a true value restarts; false is ignored.
        if(it)
            ProcessPhoenix.triggerRebirth(this)
    }
}
