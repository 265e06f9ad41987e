/*
 * Lets the notify-me screen hand itself back when its flow ends.
 */
package fr.valnodor.aoc2.ui.productdetails.notifyme;

import fr.valnodor.aoc2.ui.base.activity.BaseActivityViewModel;

public interface RNNotifyMeCoordinator {
    void onNotifyMeEnded(BaseActivityViewModel viewModel);
}
