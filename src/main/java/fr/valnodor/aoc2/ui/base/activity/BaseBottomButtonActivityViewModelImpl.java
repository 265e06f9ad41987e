/*
 * Gives a toolbar view model a bottom button whose label the screen observes through
 * bottomButtonText. The click does nothing here, so a screen overrides onBottomButtonClicked to
 * make it act.
 */
package fr.valnodor.aoc2.ui.base.activity;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl;

/** Toolbar view model whose screen has one bottom button; its text is a string resource id. */
public class BaseBottomButtonActivityViewModelImpl<C extends AppCoordinatorImpl> extends BaseWithToolbarActivityViewModelImpl<C> implements BaseBottomButtonActivityViewModel {

    public MutableLiveData<Integer> bottomButtonText = new MutableLiveData<>();

    public BaseBottomButtonActivityViewModelImpl(Application application, C coordinator) {
        super(application, coordinator);
    }

    @Override
    public void onBottomButtonClicked() {
    }

    /** Back from the screen, which its screens call with their activity and may intercept. */
    public void onBackPressed(Activity activity) {
        // The activity is not used: back goes to the no-argument handling inherited from the
        // toolbar base.
        onBackPressed();
    }
}
