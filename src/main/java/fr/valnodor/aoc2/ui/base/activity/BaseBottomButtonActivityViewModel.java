/*
 * Adds the bottom button's click handler to the toolbar view model contract.
 */
package fr.valnodor.aoc2.ui.base.activity;

/** A toolbar screen with a bottom action button. */
public interface BaseBottomButtonActivityViewModel extends BaseWithToolbarActivityViewModel {
    void onBottomButtonClicked();
}
