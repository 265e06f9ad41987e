/*
 * Declares one end callback per reviews sub-screen, each given the view model that finished.
 */
package fr.valnodor.aoc2.ui.productdetails.productreviews;

import fr.valnodor.aoc2.ui.base.activity.BaseActivityViewModel;

/** Closes the sub-screens of the product reviews flow. */
public interface RNProductReviewsCoordinator {
    void onRefinementsEnded(BaseActivityViewModel baseAct);

    void onGroupsEnded(BaseActivityViewModel baseAct);

    void onReviewsFormEnded(BaseActivityViewModel baseAct);
}
