/*
 * Registers one native module with React Native. JavaScript calls its methods off the main thread,
 * so each method posts its work to the main looper. When the post runs, it finds the current
 * screen through RNBaseActivity's static weak reference.
 */
package fr.valnodor.aoc2.ui.react.bridge

import android.os.Handler
import android.os.Looper
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivity
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl
import fr.valnodor.aoc2.ui.base.fragment.RNBaseFragment

/**
 * The app's React Native package: its bridge module hands the JavaScript screens' navigation
 * (push, pop) and actions to the view model of the screen on top, on the main thread.
 */
class RNBridgeManager : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(RNBridgeModule(reactContext))

    class RNBridgeModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

        // One handler for the main looper; posts run in the order the calls arrived.
        private val mainHandler = Handler(Looper.getMainLooper())

        // JavaScript looks the module up by this name, so it must match the name the JavaScript
        // side uses.
        override fun getName(): String = "RNBridgeManager"

        // Null when no activity is held or the held one is not an RNBaseActivity; the calls below
        // are then dropped without a reply.
        private fun activityViewModel(): RNBaseActivityViewModelImpl<*>? =
            (RNBaseActivity.mActivityRef.get() as? RNBaseActivity<*>)?.viewModel

        @ReactMethod
        fun push(routeName: String, params: String?, callback: Callback) {
            mainHandler.post { activityViewModel()?.push(routeName, params, callback) }
        }

        @ReactMethod
        fun pop() {
            mainHandler.post { activityViewModel()?.pop() }
        }

        /** An action goes to the React Native fragment shown in the top screen, if any, else to the screen. */
        @ReactMethod
        fun performAction(actionName: String, params: String?, callback: Callback) {
            mainHandler.post {
                val activity = RNBaseActivity.mActivityRef.get()
                val fragment = RNBaseFragment.fragmentRef?.get() as? RNBaseFragment<*>
                // The fragment gets the action only if it is resumed and belongs to the activity
                // now on top. A tab left behind under a newer screen fails the activity test, so
                // the action goes to that newer screen's view model.
                if (fragment != null && fragment.isResumed && fragment.activity === activity) {
                    fragment.fragmentViewModel.performAction(actionName, params, callback)
                } else {
                    activityViewModel()?.performAction(actionName, params, callback)
                }
            }
        }
    }
}
