/*
 * View model contract of the store details screen; each of its three click handlers receives the
 * tapped View.
 */
package fr.valnodor.aoc2.ui.store.details;

import android.view.View;

import fr.valnodor.aoc2.ui.base.activity.BaseBottomButtonActivityViewModel;

/** The store details screen: its favourite, call and directions buttons. */
public interface StoreDetailsActivityViewModel extends BaseBottomButtonActivityViewModel {
    void onClickOnAddToFavorites(View v);

    void onClickOnCall(View v);

    void onClickOnMapDirection(View v);
}
