/*
 * Hosts a React Native screen inside a fragment. The root view is created in onAttach and returned
 * as the fragment's view. Once the view exists, the fragment watches the view model's bundle and
 * renders the screen named rNScreenName with each bundle it receives. The React instance manager
 * comes from the shared singleton, and on every resume this fragment's activity is registered as
 * its host. A companion weak reference tracks the latest created or resumed fragment.
 */
package fr.valnodor.aoc2.ui.base.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactRootView
import fr.valnodor.aoc2.ui.base.activity.ReactNativeInstanceManagerSingleton
import java.lang.ref.WeakReference

/**
 *
 * Base Fragment of all ReactNative screens
 *
 */
@Suppress("UNCHECKED_CAST")
open class RNBaseFragment<VM : RNBaseFragmentViewModelImpl> : Fragment() {
    /**
     * Null until onActivityCreated gets it from the singleton.
     */
    private var reactInstanceManager: ReactInstanceManager? = null
    /**
     * Set in onAttach, which runs before onCreateView returns it.
     */
    lateinit var reactRootView: ReactRootView
    /**
     * Subclasses must assign this before onViewCreated and onPause, which both read it.
     */
    lateinit var fragmentViewModel: VM

    //region Lifecycle

    private fun updateFragment(fragment: Fragment) {
        // The weak reference lets the companion point at this fragment without keeping it alive.
        fragmentRef = WeakReference(fragment)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        updateFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ReactRootView {
        // The superclass result is ignored; the view built in onAttach is returned.
        super.onCreateView(inflater, container, savedInstanceState)
        return reactRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setObservers()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        reactRootView = ReactRootView(context)
    }

    override fun onDetach() {
        super.onDetach()
        // Unmounts here as well as in onDestroy.
        reactRootView.unmountReactApplication()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Stays null when the fragment has no activity or application.
        reactInstanceManager = activity?.application?.let { ReactNativeInstanceManagerSingleton.getInstance().getReactInstanceManager(it) }
        ReactNativeInstanceManagerSingleton.getInstance().setReactInstanceManagerNewHostActivity(activity)
    }

    //endregion

    /**
     * From the VM, listen to the react bundle option and get the [rNScreenName] to render it
     * With the [VM] data options
     *
     */
    protected fun setObservers() {
        // No observer is added when bundle is null, so nothing renders. LiveData delivers only
        // once the view lifecycle has started, which comes after onActivityCreated has set the
        // manager.
        fragmentViewModel.bundle?.observe(viewLifecycleOwner) { b ->
            loadRNView(fragmentViewModel.rNScreenName, b)
        }
    }

    //region open Methods

    /**
     * Can be override
     * To do something with the received RN message
     *
     */
    protected open fun invokeRnMessage(rnMessage: String) {
    }

    //endRegion

    /**
     * After receiving the [script] RN view to render and the options [bundle], then render it
     *
     */
    protected fun loadRNView(script: String, bundle: Bundle?) {
        // Unmounting first lets a new bundle replace the screen that is already running.
        reactRootView.unmountReactApplication()
        reactRootView.startReactApplication(reactInstanceManager, script, bundle)
    }

    override fun onDestroy() {
        super.onDestroy()
        reactRootView.unmountReactApplication()
        // Detaching after the unmount releases the root view from the shared manager.
        reactInstanceManager?.detachRootView(reactRootView)
    }

    override fun onResume() {
        super.onResume()
        updateFragment(this)
        // Re-registers the host activity on each resume.
        ReactNativeInstanceManagerSingleton.getInstance().setReactInstanceManagerNewHostActivity(activity)
    }


    override fun onPause() {
        super.onPause()
        // The host is torn down on pause only when the view model sets this flag.
        if (fragmentViewModel.doDestroyHost) {
            reactInstanceManager?.onHostDestroy(activity)
        }
    }

    companion object {
        var fragmentRef: WeakReference<Fragment>? = null
    }
}
