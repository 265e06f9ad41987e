package fr.valnodor.aoc2.ui.deeplink

import android.os.Bundle

import fr.valnodor.aoc2.ui.base.activity.BaseFullScreenActivity

import org.koin.android.compat.ViewModelCompat

/** Opened from outside the app with a link (data or "deeplink_value" extra), which it passes on. */
class ExternalDeepLinkActivity : BaseFullScreenActivity<ExternalDeepLinkActivityViewModelImpl>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelCompat.getViewModel(this, ExternalDeepLinkActivityViewModelImpl::class.java)
        bindCoordinator(viewModel)
        setObservers()
        viewReady(intent?.dataString ?: intent?.getStringExtra(DeepLinkActivity.DEEP_LINK_EXTRA))
    }
}
