/*
 * Runs the splash screen: onCreate builds the view through data binding, fetches the view model
 * from Koin and wires it to the coordinator, the binding and the observers, then keeps the React
 * root view found in the layout. The observers turn view model events into actions: one starts a
 * Cardinal session, the other fills and shows the force-migration layout. That layout's callbacks
 * lead back to the view model to refetch remote config, or to an analytics event when download is
 * clicked. Regaining a connection also restarts the remote config fetch.
 */
package fr.valnodor.aoc2.ui.splash

import android.os.Bundle
import androidx.lifecycle.Observer
import com.facebook.react.ReactRootView
import fr.valnodor.aoc2.databinding.ActivitySplashBinding
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivity
import fr.valnodor.aoc2.utils.CardinalManager
import fr.valnodor.aoc2.utils.tracking.analytics.AnalyticsForceMigrationInfoUtils
import fr.valnodor.aoc2.utils.tracking.treestructure.ForceMigrationScreenData
import fr.valnodor.aoc2.utils.tracking.treestructure.TreeStructure
import org.koin.android.compat.ViewModelCompat

class SplashActivity : RNBaseActivity<SplashActivityViewModelImpl>() {

    private lateinit var activitySplashBinding: ActivitySplashBinding

    /**
     * onCreate sets the content view itself from the binding rather than from a layout id.
     */
    override fun getLayout(): Int {
        return -1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activitySplashBinding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(activitySplashBinding.root)
        isInAppMessagesLockedOnScreen = true

        // viewModel must be assigned here first, because bindCoordinator, the binding and
        // setObservers all read it.
        viewModel = ViewModelCompat.getViewModel(this, SplashActivityViewModelImpl::class.java)
        super.bindCoordinator(viewModel)
        activitySplashBinding.viewModel = (viewModel as SplashActivityViewModelImpl)
        setObservers()
        viewReady(this)

        // Keep a reference to the React root view hosted in the layout
        for (i in 0 until activitySplashBinding.rootConstraintLayout.childCount) {
            val view = activitySplashBinding.rootConstraintLayout.getChildAt(i)
            // If several children are ReactRootView, the last one wins; if none are,
            // mReactRootView keeps its previous value.
            if (view is ReactRootView) {
                mReactRootView = view
            }
        }
    }

    override fun setObservers() {
        super.setObservers()

        (viewModel as SplashActivityViewModelImpl).shouldInitiateCardinalSession.observe(this, Observer {
            // The emitted value is ignored; every emission starts a new session with the
            // application context.
            CardinalManager.initiateCardinalSession(applicationContext)
        })

        (viewModel as SplashActivityViewModelImpl).showForceMigrationView.observe(this, Observer { oneAppForceMigrationData ->
            activitySplashBinding.ivForceMigrationLayout.setOnCallFetchRemoteConfig {
                (viewModel as SplashActivityViewModelImpl).reFetchRemoteConfigData()
            }
            activitySplashBinding.ivForceMigrationLayout.setOnSendFbaEvent {
                sendFbaEventOnDownloadClick()
            }
            // The callbacks are set again on each emission before the data is shown, so a later
            // emission replaces them.
            activitySplashBinding.ivForceMigrationLayout.show()
            activitySplashBinding.ivForceMigrationLayout.setData(oneAppForceMigrationData)
        })
    }

    override fun onConnectionTurnedOn() {
        super.onConnectionTurnedOn()
        (viewModel as SplashActivityViewModelImpl).initiateFetchingRemoteConfigData()
    }

    /**
     * Logs a force-migration screen event under the "migration_one_app" label, passing the
     * application as context.
     */
    fun sendFbaEventOnDownloadClick() {

        AnalyticsForceMigrationInfoUtils.sendFbaEvent(application,ForceMigrationScreenData(TreeStructure.ForceMigration,
            "migration_one_app"))
    }
}
