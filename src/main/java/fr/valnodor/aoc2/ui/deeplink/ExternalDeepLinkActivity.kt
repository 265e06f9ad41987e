package fr.valnodor.aoc2.ui.deeplink

import android.os.Bundle

import fr.valnodor.aoc2.ui.base.activity.BaseFullScreenActivity

import org.koin.android.compat.ViewModelCompat

/** Opened from outside the app with a link (data or "deeplink_value" extra), which it passes on. */
class ExternalDeepLinkActivity : BaseFullScreenActivity<ExternalDeepLinkActivityViewModelImpl>() {

    private var viewReadyCalled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelCompat.getViewModel(this, ExternalDeepLinkActivityViewModelImpl::class.java)
        bindCoordinator(viewModel)
        setObservers()
    }

    /** Passes the link on from its resume, once it observes the navigation events (see DeepLinkActivity.onResume). */
    override fun onResume() {
        super.onResume()
        if (!viewReadyCalled) {
            viewReadyCalled = true
            viewReady(intent?.dataString ?: intent?.getStringExtra(DeepLinkActivity.DEEP_LINK_EXTRA))
        }
    }
}
