/*
 * Coordinator for the notify-me React Native screen: the constructor names its state "notifyMe",
 * and when the flow ends it finishes the activity behind the given view model.
 */
package fr.valnodor.aoc2.ui.productdetails.notifyme;

import fr.valnodor.aoc2.ui.base.activity.BaseActivityViewModel;
import fr.valnodor.aoc2.ui.base.coordinator.RNBaseCoordinatorImpl;

public class RNNotifyMeCoordinatorImpl extends RNBaseCoordinatorImpl implements RNNotifyMeCoordinator {

    private static String TAG = RNNotifyMeCoordinatorImpl.class.getName();

    public RNNotifyMeCoordinatorImpl() {
        state = "notifyMe";
    }


    @Override
    public void onNotifyMeEnded(BaseActivityViewModel viewModel) {
        finishCurrentActivity(viewModel);
    }
}
