/*
 * Keeps one lazily built ReactInstanceManager behind a process-wide singleton. The first
 * getReactInstanceManager call builds it from the packaged JS bundle and registers the native
 * packages. setReactInstanceManagerNewHostActivity then attaches an activity and starts loading
 * the React context. emitReactEvent sends a named event to JavaScript through the device event
 * emitter. Until the manager exists, the host activity call does nothing, and emitReactEvent sends
 * nothing until a React context exists.
 */
package fr.valnodor.aoc2.ui.base.activity

import android.app.Activity
import android.app.Application

import com.BV.LinearGradient.LinearGradientPackage
import com.RNFetchBlob.RNFetchBlobPackage
import com.dylanvann.fastimage.FastImageViewPackage
import com.facebook.react.ReactInstanceManager
import com.facebook.react.common.LifecycleState
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.facebook.react.shell.MainReactPackage
import com.horcrux.svg.SvgPackage
import com.imagepicker.ImagePickerPackage
import com.reactnativecommunity.art.ARTPackage
import com.reactnativecommunity.webview.RNCWebViewPackage
import com.reactnativepagerview.PagerViewPackage
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage
import com.wix.interactable.Interactable

import fr.valnodor.aoc2.data.myOffers.remote.RNEventEmitterData
import fr.valnodor.aoc2.ui.react.bridge.RNBridgeManager

class ReactNativeInstanceManagerSingleton private constructor() {
    private var reactInstanceManager: ReactInstanceManager? = null
    /**
     * Builds the manager only on the first call, so the application passed to any later call is
     * ignored.
     */
    fun getReactInstanceManager(application: Application): ReactInstanceManager? {
        if (reactInstanceManager == null) {
            setReactInstanceManager(application)
        }
        return reactInstanceManager
    }

    /**
     * Attaches the new host activity and starts a React context load if none has started yet;
     * does nothing before the manager is built.
     */
    fun setReactInstanceManagerNewHostActivity(activity: Activity?) {
        reactInstanceManager?.onHostResume(activity)
        // Comparing with `== false` skips both a null manager and one that has already started
        // loading, which prevents a second context load.
        if (reactInstanceManager?.hasStartedCreatingInitialContext() == false) {
            reactInstanceManager?.createReactContextInBackground()
        }
    }

    fun emitReactEvent(eventEmitterData: RNEventEmitterData) {
        // An event emitted before the React context has loaded is dropped and is not queued.
        if (reactInstanceManager?.currentReactContext != null) {
            reactInstanceManager?.currentReactContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)?.emit(eventEmitterData.name, eventEmitterData.data)
        }
    }

    private fun setReactInstanceManager(application: Application) {
        // With developer support off, the JS is read from the bundled asset. The current activity
        // is whatever RNBaseActivity.mActivityRef holds when the manager is built, and the manager
        // starts in the RESUMED state.
        reactInstanceManager = ReactInstanceManager.builder()
                .setBundleAssetName("index.android.bundle")
                .setJSMainModulePath("index")
                .setApplication(application)
                .addPackage(RNBridgeManager())
                .addPackage(RNGestureHandlerPackage())
                .addPackage(SvgPackage())
                .addPackage(ImagePickerPackage())
                .addPackage(ARTPackage())
                .addPackage(Interactable())
                .addPackage(RNCWebViewPackage())
                .addPackage(MainReactPackage())
                .addPackage(RNFetchBlobPackage())
                .addPackage(FastImageViewPackage())
                .addPackage(PagerViewPackage())
                .addPackage(LinearGradientPackage())
                .setUseDeveloperSupport(false)
                .setCurrentActivity(RNBaseActivity.mActivityRef.get())
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .build()
    }

    companion object {
        @Volatile
        private lateinit var instance: ReactNativeInstanceManagerSingleton
        fun getInstance(): ReactNativeInstanceManagerSingleton {
            // Locking on the companion means that concurrent first calls create only one instance.
            synchronized(this) {
                if (!::instance.isInitialized) {
                    instance = ReactNativeInstanceManagerSingleton()
                }
                return instance
            }
        }
    }
}
