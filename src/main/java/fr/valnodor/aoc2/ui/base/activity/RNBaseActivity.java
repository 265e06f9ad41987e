/*
 * Runs one React Native screen inside an activity. onCreate finds or adds a ReactRootView, and
 * setObservers starts the view model's named screen whenever a new bundle is posted. The lifecycle
 * calls keep the process-wide ReactInstanceManager attached to whichever activity is current.
 * mActivityRef is static, so it names the last React activity created, resumed or updated.
 * onDestroy ends the host only when this activity is still that one.
 */
package fr.valnodor.aoc2.ui.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.ui.base.coordinator.RNBaseCoordinatorImpl;

import java.lang.ref.WeakReference;

/**
 * Host of a React Native screen: lays out getLayout() (or lets the subclass set its content when it
 * returns -1), keeps the React root view, and renders the view model's screen each time its bundle
 * changes. The shared instance manager follows this activity while it is in front.
 */
public abstract class RNBaseActivity<VM extends RNBaseActivityViewModelImpl<? extends RNBaseCoordinatorImpl>> extends BaseWithToolbarActivity<VM> {

    /**
     * Static, so every React activity writes the same reference; weak, so it does not keep a
     * finished activity in memory.
     */
    public static WeakReference<Activity> mActivityRef = new WeakReference<>(null);
    /** Request code the app coordinator registers the bar-code scanner with. */
    private static final int SCANNER_REQUEST_CODE = 482;

    protected ReactRootView mReactRootView;
    protected ReactInstanceManager reactInstanceManager;
    /** Set by a screen that is the first React screen of its flow. */
    protected boolean isRnRootScreen = false;

    /** The layout that holds the React root view; a screen that gives none gets the header layout. */
    protected int getLayout() {
        return R.layout.rn_header_layout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityRef = new WeakReference<>(this);
        reactInstanceManager = ReactNativeInstanceManagerSingleton.Companion.getInstance().getReactInstanceManager(getApplication());
        // -1 means the subclass sets its own content, which leaves mReactRootView null until
        // loadRNView creates one.
        if (getLayout() != -1) {
            setContentView(getLayout());
            View content = findViewById(android.R.id.content);
            // A layout may already hold a ReactRootView at any depth. The search checks a view
            // before its children, and children in index order, and returns the first match.
            mReactRootView = findReactRootView(content);
            if (mReactRootView == null) {
                mReactRootView = new ReactRootView(this);
                // Without one, the new root view goes into the layout's top view group when there
                // is one, else straight into the content frame, and fills its parent.
                ViewGroup parent = content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0
                        && ((ViewGroup) content).getChildAt(0) instanceof ViewGroup
                        ? (ViewGroup) ((ViewGroup) content).getChildAt(0) : (ViewGroup) content;
                parent.addView(mReactRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    @Nullable
    private static ReactRootView findReactRootView(View view) {
        if (view instanceof ReactRootView) return (ReactRootView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ReactRootView found = findReactRootView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Override
    protected void setObservers() {
        super.setObservers();
        if (viewModel != null) {
            // Every posted bundle remounts the screen, even one equal to the last, and the screen
            // name is read again from the view model each time.
            viewModel.bundle.observe(this, b -> loadRNView(viewModel.getRNScreenName(), b));
        }
    }

    protected void loadRNView(String script, Bundle bundle) {
        // The view is only null here when getLayout() returned -1; a view made here is not added
        // to any layout by this class.
        if (mReactRootView == null) mReactRootView = new ReactRootView(this);
        // Unmounting first lets the same root view start the screen again with the new props; a
        // fresh view has nothing to unmount.
        mReactRootView.unmountReactApplication();
        mReactRootView.startReactApplication(reactInstanceManager, script, bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        mActivityRef = new WeakReference<>(this);
        ReactNativeInstanceManagerSingleton.Companion.getInstance().setReactInstanceManagerNewHostActivity(this);
    }

    /**
     * Points the bridge and the shared instance manager at this activity again: a result from a
     * screen it started comes back before onResume, and its answer goes through the bridge.
     */
    protected void updateActivity(Activity activity) {
        mActivityRef = new WeakReference<>(activity);
        ReactNativeInstanceManagerSingleton.Companion.getInstance().setReactInstanceManagerNewHostActivity(activity);
    }

    /**
     * A code read by the bar-code scanner (opened for a result by the app coordinator) goes to the screen's view
     * model, whose bridge callback waits for it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any other request code, a cancelled scan or a null intent goes to the base handling.
        if (requestCode == SCANNER_REQUEST_CODE && resultCode == RESULT_OK && data != null && viewModel != null) {
            updateActivity(this);
            viewModel.onScanResultReceived(data.getStringExtra("giftCardScannerResult"));
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (reactInstanceManager != null) reactInstanceManager.onHostPause(this);
    }

    @Override
    protected void onDestroy() {
        // The screen is unmounted and its root view detached on every destroy, whether or not the
        // host is ended below.
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
            if (reactInstanceManager != null) reactInstanceManager.detachRootView(mReactRootView);
        }
        // The host is ended only when doDestroyHost is set and no other React activity has become
        // current since. For example, when screen A starts screen B and B resumes, A's later
        // destroy leaves the host to B.
        if (reactInstanceManager != null && viewModel != null && viewModel.doDestroyHost && mActivityRef.get() == this) {
            reactInstanceManager.onHostDestroy(this);
        }
        super.onDestroy();
    }
}
