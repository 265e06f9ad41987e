/*
 * Coordinator for the environment selector screen. State changes are only logged; once the
 * environment configuration is done, it opens the sample deep link as a new activity and then
 * finishes the current one.
 */
package fr.valnodor.aoc2.ui.rnenvironment;

import fr.valnodor.aoc2.ui.base.activity.BaseActivityViewModel;
import fr.valnodor.aoc2.ui.base.coordinator.RNBaseCoordinatorImpl;
import fr.valnodor.aoc2.utils.Aoc2Log;

public class RNEnvironmentSelectorCoordinator extends RNBaseCoordinatorImpl {

    private static final String TAG = RNEnvironmentSelectorCoordinator.class.getSimpleName();

    @Override
    public void onNewState(String newState, String oldState) {
        Aoc2Log.d(TAG, "Going from state " + oldState + " to " + newState);
    }

    public void onEnvironmentConfigCompleted(BaseActivityViewModel baseActivityViewModel, String rnSampleDeepLink) {
        pushNewActivity("deeplink", rnSampleDeepLink);
        finishCurrentActivity(baseActivityViewModel);
    }
}
