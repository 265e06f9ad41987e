/*
 * Hosts the environment selector screen. onCreate marks it as a root screen with in-app messages
 * locked, gets the view model through Koin and passes it to bindCoordinator. It then builds the
 * view bundle and registers observers. Only after that does it hand params to onViewReady, so the
 * observer exists before push can post a reset.
 */
package fr.valnodor.aoc2.ui.rnenvironment

import android.os.Bundle
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivity
import org.koin.android.compat.ViewModelCompat

open class RNEnvironmentSelectorActivity : RNBaseActivity<RNEnvironmentSelectorActivityViewModelImpl>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isRnRootScreen = true
        isInAppMessagesLockedOnScreen = true
        viewModel =
            ViewModelCompat.getViewModel(
                this,
                RNEnvironmentSelectorActivityViewModelImpl::class.java
            )
        bindCoordinator(viewModel)
        viewModel.initRNView()
        setObservers()
        viewModel.onViewReady(this, params)
    }

    override fun setObservers() {
        super.setObservers()
        // Resets only on a posted true. A false value does nothing.
        viewModel.resetTagCommanderPreferences.observe(this) {
            if (it)
                resetTagCommanderPreferences()
        }
    }
}
