package fr.valnodor.aoc2.ui.deeplink

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import fr.valnodor.aoc2.data.user.User

import fr.valnodor.aoc2.ui.base.activity.BaseFullScreenActivity
import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl
import fr.valnodor.aoc2.ui.base.coordinator.BaseCoordinatorImpl
import fr.valnodor.aoc2.ui.homecards.main.HomeCardsActivity


import org.koin.android.compat.ViewModelCompat

/**
 * Entry of the app and of links: shows the splash, keeps the link (the intent's data, its
 * "deeplink_value" extra or the screen params) and follows it once the home screen is in front.
 * Links that screens broadcast ("DEEP_LINK") are followed by the latest deep link screen alive, from the
 * screen in front.
 */
open class DeepLinkActivity : BaseFullScreenActivity<DeepLinkActivityViewModelImpl>() {

    private var frontActivity: Activity? = null

    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            frontActivity = activity
            if (activity is HomeCardsActivity && !homeReached) {
                homeReached = true
                viewModel.homeScreenIsReady(activity)
            }
        }

        override fun onActivityPaused(activity: Activity) {
            if (frontActivity === activity) frontActivity = null
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    private val deepLinkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (screens.lastOrNull() !== this@DeepLinkActivity) return
            intent.getStringExtra("key:deepLinkToBroadcast")?.let {
                viewModel.onReceiveDeepLink(frontActivity ?: this@DeepLinkActivity, it)
            }
        }
    }

    private var homeReached = false
    private var viewReadyCalled = false

    /** A link that waited for a log-in ("orders", account pages) is followed once a user is there, whichever screen is in front. */
    private val userObserver = Observer<User?> { if (it != null) viewModel.onUserChanged() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screens += this
        viewModel = ViewModelCompat.getViewModel(this, DeepLinkActivityViewModelImpl::class.java)
        bindCoordinator(viewModel)
        setObservers()
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        LocalBroadcastManager.getInstance(this).registerReceiver(deepLinkReceiver, IntentFilter("DEEP_LINK"))
        userViewModel.observableUser.observeForever(userObserver)
    }

    /**
     * The splash is pushed once this screen observes the navigation events (from its first resume): pushed from
     * onCreate, it would mark the event pending while the event that opened this screen is still the current value,
     * which this screen would then take on its start and open itself a second time.
     */
    override fun onResume() {
        super.onResume()
        if (!viewReadyCalled) {
            viewReadyCalled = true
            val link = deepLinkOf(intent) ?: params
            // A link that comes while the app holds its home (a warm start) is followed at once, as links inside the
            // app are, and this screen goes: the splash would go back to that home, whose clear-top ends this screen
            // before it follows the link; the deep link screen under that home stays for the links to come.
            if (link != null && BaseCoordinatorImpl.activeStates.any { it.state == AppCoordinatorImpl.HOME_CARDS }) {
                viewModel.onReceiveDeepLink(this, link)
                finish()
            } else {
                viewReady(link)
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        deepLinkOf(intent)?.let { viewModel.onReceiveDeepLink(frontActivity ?: this, it) }
    }

    override fun onDestroy() {
        screens -= this
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
        userViewModel.observableUser.removeObserver(userObserver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(deepLinkReceiver)
        super.onDestroy()
    }

    private fun deepLinkOf(intent: Intent?): String? =
        intent?.dataString ?: intent?.getStringExtra(DEEP_LINK_EXTRA)

    companion object {
        const val DEEP_LINK_EXTRA = "deeplink_value"
        /** The deep link screens alive, latest last: the latest follows broadcast links (an earlier one again once it ends). */
        private val screens = mutableListOf<DeepLinkActivity>()
    }
}
