// Stand-in for React Native (not served for this JVM): only the members the app calls. There is no
// JavaScript engine: the React context holds the packages' native modules and follows the host
// activity's lifecycle; root views show nothing.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ReactInstanceManager {
    private final Application application;
    private final List<ReactPackage> packages;
    private final Set<ReactRootView> attachedRootViews = new CopyOnWriteArraySet<>();
    private Activity currentActivity;
    private LifecycleState lifecycleState;
    private DefaultHardwareBackBtnHandler backBtnHandler;
    private volatile ReactApplicationContext currentReactContext;
    private boolean hasStartedCreatingInitialContext;

    ReactInstanceManager(Application application, List<ReactPackage> packages, Activity currentActivity, LifecycleState state) {
        this.application = application;
        this.packages = new ArrayList<>(packages);
        this.currentActivity = currentActivity;
        this.lifecycleState = state;
    }

    public static ReactInstanceManagerBuilder builder() { return new ReactInstanceManagerBuilder(); }

    public ReactContext getCurrentReactContext() { return currentReactContext; }

    public synchronized boolean hasStartedCreatingInitialContext() { return hasStartedCreatingInitialContext; }

    /** Creates the first React context; a second call is an error, as in React Native. */
    public synchronized void createReactContextInBackground() {
        if (hasStartedCreatingInitialContext) throw new IllegalStateException("the initial React context was already created");
        hasStartedCreatingInitialContext = true;
        // Here the context is built on the calling thread, whereas React Native builds it on a
        // background thread after loading the bundle.
        ReactApplicationContext context = new ReactApplicationContext(application);
        context.setCurrentActivity(currentActivity);
        for (ReactPackage reactPackage : packages) {
            context.addNativeModules(reactPackage.createNativeModules(context));
            reactPackage.createViewManagers(context);
        }
        currentReactContext = context;
    }

    public void onHostResume(Activity activity) { onHostResume(activity, null); }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler handler) {
        currentActivity = activity;
        backBtnHandler = handler;
        lifecycleState = LifecycleState.RESUMED;
        if (currentReactContext != null) currentReactContext.setCurrentActivity(activity);
    }

    public void onHostPause(Activity activity) {
        // A pause of some other activity is ignored here; React Native fails an assertion instead.
        if (activity == currentActivity) lifecycleState = LifecycleState.BEFORE_RESUME;
    }

    public void onHostDestroy(Activity activity) {
        if (activity != currentActivity) return;
        currentActivity = null;
        backBtnHandler = null;
        lifecycleState = LifecycleState.BEFORE_CREATE;
        if (currentReactContext != null) currentReactContext.setCurrentActivity(null);
    }

    /** Without JavaScript to handle it, back goes straight to the host's default handling. */
    public void onBackPressed() {
        if (backBtnHandler != null) backBtnHandler.invokeDefaultOnBackPressed();
    }

    public LifecycleState getLifecycleState() { return lifecycleState; }

    void attachRootView(ReactRootView rootView) { attachedRootViews.add(rootView); }

    public void detachRootView(ReactRootView rootView) { attachedRootViews.remove(rootView); }
}
