/*
 * A base for fragment view models in which every lifecycle hook does nothing. Subclasses override
 * only the hooks they need. They ask for UI work by setting the LiveData fields below, which the
 * fragment observes.
 */
package fr.valnodor.aoc2.ui.base.fragment;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import fr.valnodor.aoc2.data.FBAEvents;
import fr.valnodor.aoc2.ui.base.Dialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Fragment view models ask their fragment, through LiveData, to show the wait overlay, a dialog or
 * to broadcast a deep link; the fragment sets lifeCycleOwner before setMediators.
 */
public class BaseFragmentViewModelImpl extends ViewModel implements BaseFragmentViewModel {

    public MutableLiveData<Boolean> showWaitInFragment = new MutableLiveData<>();
    public MutableLiveData<FBAEvents> fbaEvents = new MutableLiveData<>();
    /**
     * Subclasses fill this map. No code in this class reads it.
     */
    protected Map<String, Object> fbaEventsMap = new HashMap<>();
    /** The same wait state, under the name that fragment view models set it by. */
    public final MutableLiveData<Boolean> showWait = showWaitInFragment;
    public MutableLiveData<String> deepLinkToBroadCast = new MutableLiveData<>();
    public MutableLiveData<Dialog> dialog = new MutableLiveData<>();

    /**
     * This stays null until the fragment assigns it. Any observing done with it in setMediators
     * must happen after that assignment.
     */
    protected LifecycleOwner lifeCycleOwner;

    @Override
    public void onViewReady() {
    }

    @Override
    public void setMediators() {
    }

    @Override
    public void clearViewModel() {
    }

    @Override
    public void onDialogPositive(Object payload) {
    }

    protected void showWait(boolean show) {
        // setValue delivers synchronously and must be called on the main thread. showWait is the
        // same object, so its observers see this value too.
        showWaitInFragment.setValue(show);
    }

    protected void broadCastDeepLink(String deepLink) {
        // Like showWait, this uses setValue, so callers must be on the main thread.
        deepLinkToBroadCast.setValue(deepLink);
    }

    /** Drops the sources that a page's mediators observe; pages with mediators take it. */
    public void removeMediators() {
    }
}
