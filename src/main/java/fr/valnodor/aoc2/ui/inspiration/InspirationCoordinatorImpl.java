/*
 * Coordinator for the inspiration screen: it passes null to its parent constructor, starts in
 * state "inspiration", and logs each state change it receives.
 */
package fr.valnodor.aoc2.ui.inspiration;

import android.app.Activity;

import fr.valnodor.aoc2.ui.base.activity.BaseActivityViewModel;
import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl;
import fr.valnodor.aoc2.utils.Aoc2Log;

/**
 * Inspiration Coordinator Implementation Class
 */
public class InspirationCoordinatorImpl extends AppCoordinatorImpl implements InspirationCoordinator {

    private static final String TAG = InspirationCoordinatorImpl.class.getSimpleName();

    public InspirationCoordinatorImpl() {
        super(null);
        // The state is set after the parent constructor runs, so this value is the one the
        // coordinator starts with.
        state = "inspiration";
    }

    @Override
    public void onNewState(String newState, String oldState) {
        Aoc2Log.d(TAG, "Going from state " + oldState + " to " + newState);
    }


    @Override
    public void gotoInspiration(BaseActivityViewModel viewModel, Activity activity) {
    }
}
