/*
 * Routes between screens by name. Each name is registered against an ActivityParams object, and
 * pushing a name stamps that object with parameters and a new id, then emits it through the shared
 * activityParams event for a host to launch. Each push also records an ActiveState and updates the
 * current state. A finishing activity reports its uid so that its entry can be dropped. The uid
 * counter, the event, the history and the active list live in the companion, so all coordinator
 * instances share them. register must run before a name can be pushed. While offline, targets that
 * need the network are blocked and a retry dialog is posted instead.
 */
package fr.valnodor.aoc2.ui.base.coordinator

import androidx.lifecycle.MutableLiveData
import fr.valnodor.aoc2.ui.base.activity.BaseActivityViewModel
import fr.valnodor.aoc2.utils.Aoc2Log
import fr.valnodor.aoc2.utils.SingleLiveEvent

/**
 * Subclasses must implement onNewState, which runs on every state change after the first one.
 */
abstract class BaseCoordinatorImpl {

    /**
     * Name of the most recently pushed state, or null before any push.
     */
    @JvmField protected var state: String? = null
    var registry: MutableMap<String, ActivityParams> = mutableMapOf()
    /**
     * Holds a BaseAction for observers.
     */
    var specificAction: MutableLiveData<BaseAction> = MutableLiveData()
    /**
     * Set to RETRY when a push is blocked by the network, and to null after each successful push.
     */
    var showNoNetworkDialog: MutableLiveData<NoNetworkDialogType> = MutableLiveData()
    /**
     * Starts as true and changes only through setNetworkStatus.
     */
    protected var isConnected = true

    fun onUserLoginRequested() {
        pushNewActivity("login")
    }

    /**
     * Sign-up reuses the login route and passes "registerRequest" as its params.
     */
    fun onUserSignUpRequested() {
        pushNewActivity("login", "registerRequest")
    }

    fun onUserLoginRequested(from: String) {
        pushNewActivity("login", from)
    }

    // check if there are active states which are hosting the activityRegistryName
    fun isActivityInBackStack(activityRegistryName: String): Boolean {
        // Destructures the first component of each ActiveState, which is the name passed when it
        // was pushed.
        for ((state) in activeStates) {
            if (state == activityRegistryName) return true
        }
        return false
    }

    fun removeActiveActivity(uid: Int) {
        Aoc2Log.d(TAG, "Should remove the activity with uid=$uid")
        // Only the first entry with this uid is removed. An unknown uid leaves the list unchanged.
        val stateToRemove = activeStates.firstOrNull { it.uid == uid }

        stateToRemove?.let {
            activeStates.remove(it)
        }

        debugState()
    }

    @JvmOverloads
    fun popCurrentAndPushNewActivity(
            viewModel: BaseActivityViewModel,
            to: String,
            params: String? = null
    ) {
        pushNewActivity(to, params)
        // A push blocked by the network keeps the current activity open. An unregistered target
        // only logs in the push, yet the current activity is still finished.
        if (!isConnected && registry[to]?.needsNetwork() == true) return
        finishCurrentActivity(viewModel)
    }

    @JvmOverloads
    fun pushNewActivity(to: String, params: String? = null, trackingParams: String? = null) {
        val targetParams = registry[to]
        if (targetParams != null) {
            if (!isConnected && targetParams.needsNetwork()) {
                // postValue delivers on the main thread later, so observers do not see the value
                // synchronously.
                showNoNetworkDialog.postValue(NoNetworkDialogType.RETRY)
            } else {
                // make sure this popup is only shown when the user attempted to push again after we
                // show the no-network allert once
                showNoNetworkDialog.postValue(null)
                // The counter is shared, so ids grow across all instances until resetAll. For
                // example, the first push after a reset gets uid 1.
                uid++
                targetParams.params = params
                // The registered object is changed in place, so a later push of the same name
                // overwrites these values.
                targetParams.uid = uid
                // A null argument keeps any trackingParams left from an earlier push.
                if (trackingParams != null) {
                    targetParams.trackingParams = trackingParams
                }
                activityParams.postValue(targetParams)
                activeStates.add(ActiveState(to, uid))

                stackPush(to)
            }
        } else {
            Aoc2Log.e(TAG, "No activity registered for path '$to'")
        }
    }

    fun backRequested(viewModel: BaseActivityViewModel) {
        finishCurrentActivity(viewModel)
    }

    fun resetAll() {
        activeStates.clear()
        // Clears the active list and the counter only; the current state and stateHistory are
        // kept.
        uid = 0

        debugState()
    }

    fun finishCurrentActivity(viewModel: BaseActivityViewModel) {
        viewModel.finishActivity()
    }

    fun register(key: String, params: ActivityParams) {
        registry[key] = params
    }

    fun onBackPressed(viewModel: BaseActivityViewModel) {
        finishCurrentActivity(viewModel)
    }

    /**
     * A null name is ignored. No callback runs on the first push: from null to "login" nothing
     * fires, then "home" calls onNewState("home", "login").
     */
    private fun stackPush(newState: String?) {
        if (newState != null) {
            val oldState = state
            state = newState
            // Grows with every push, and nothing shown removes entries.
            stateHistory.add(newState)
            if (oldState != null) {
                onNewState(newState, oldState)
            }
        }
    }

    private fun debugState() {
    }

    abstract fun onNewState(newState: String, oldState: String)

    fun finishing(uid: Int) {
        removeActiveActivity(uid)
    }

    fun setNetworkStatus(isConnected: Boolean) {
        this.isConnected = isConnected
    }

    enum class NoNetworkDialogType {
        NOTHING,
        RETRY,
        RETRY_OR_GO_TO_WEB_SITE
    }

    /**
     * Does the same id and state bookkeeping as a push, but skips the network check, emits no
     * event and leaves trackingParams alone. It returns the params for the caller to launch, or
     * null if the alias is unregistered.
     */
    fun getActivityParamsForLaunch(
            targetActivityAlias: String,
            targetActivityParams: String?
    ): ActivityParams? {
        val toReturn = registry[targetActivityAlias]
        if (toReturn != null) {
            uid++
            toReturn.params = targetActivityParams
            toReturn.uid = uid
            activeStates.add(ActiveState(targetActivityAlias, uid))
            stackPush(targetActivityAlias)
        } else {
            Aoc2Log.w(TAG, "No activity registered for path '$targetActivityAlias'")
        }
        return toReturn
    }

    companion object {
        private const val TAG = "BaseCoordinatorImpl"
        var uid = 0
        // Expose this to be accessible everywhere
        @JvmField var activityParams = SingleLiveEvent<ActivityParams>()
        val stateHistory: MutableList<String> = mutableListOf()
        /**
         * One entry per pushed activity that has not yet reported finishing.
         */
        val activeStates: MutableList<ActiveState> = mutableListOf()

    }
}
