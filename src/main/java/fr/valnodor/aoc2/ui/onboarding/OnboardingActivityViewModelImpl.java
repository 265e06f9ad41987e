/*
 * View model for onboarding. Its constructor builds the list of three background image URLs from
 * the stored local config and hub base URL, and emits it once through a single-event LiveData. It
 * also reports whether a user is logged in, clears the first-launch flag before navigating to the
 * connection or home screens, and hands login success to the coordinator.
 */
package fr.valnodor.aoc2.ui.onboarding;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import fr.valnodor.aoc2.data.configuration.local.LocalConfigResponse;
import fr.valnodor.aoc2.data.user.User;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;
import fr.valnodor.aoc2.ui.base.activity.BaseActivityViewModelImpl;
import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl;
import fr.valnodor.aoc2.utils.CollectionUtils;
import fr.valnodor.aoc2.utils.SingleLiveEvent;
import fr.valnodor.aoc2.utils.tracking.treestructure.OnBoardingScreenData;
import fr.valnodor.aoc2.utils.tracking.treestructure.TreeStructure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class OnboardingActivityViewModelImpl extends BaseActivityViewModelImpl<AppCoordinatorImpl> implements OnboardingActivityViewModel {

    /**
     * The list always has exactly this many entries; extra ids are dropped and missing ones become
     * null.
     */
    private static final int NB_PAGES = 3;

    /**
     * A single event, so the list set in the constructor is delivered to the activity's observer
     * once.
     */
    public MutableLiveData<List<String>> backgroundImageUrls = new SingleLiveEvent<>();
    /**
     * Starts false; onUserChanged sets it to true when a non-null user is received.
     */
    public MutableLiveData<Boolean> userLoggedIn = new MutableLiveData<>(false);

    private final Aoc2SharedPreferences sharedPreferences;

    public OnboardingActivityViewModelImpl(@NonNull Application application,
                                           @NonNull AppCoordinatorImpl coordinator,
                                           Aoc2SharedPreferences sharedPreferences) {
        super(application, coordinator);

        this.sharedPreferences = sharedPreferences;
        LocalConfigResponse config = sharedPreferences.getLocalConfig();
        Map<String, String> keys = new HashMap<>();
        String[] ids = null;
        // Without a stored config, keys stays an empty map and no ids are read.
        if (config != null) {
            keys = config.getKeys();
        }
        if (CollectionUtils.isNotEmpty(keys) && keys.get("ONBOARDING") != null) {
            // Reads the "ONBOARDING" key when present; a missing key leaves the list to padding.
            // The value is split on '|', so "a|b" gives two ids.
            ids = Objects.requireNonNull(keys.get("ONBOARDING")).split("\\|");
        }

        List<String> imageUrls = new ArrayList<>();

        String baseUrl = sharedPreferences.getHubUrlBase();
        // A slash is appended only when it is missing, so the base "img" and the id "a" give
        // "img/a", and "img/" also gives "img/a".
        if (baseUrl != null && !baseUrl.endsWith("/")) {
            baseUrl += "/";
        }

        if (ids != null) {
            for (int i = 0; i < Math.min(NB_PAGES, ids.length); i++) {
                imageUrls.add(baseUrl + ids[i]);
            }
        }
        // Padding example: two ids give [url1, url2, null], and no ids give three nulls.
        for (int i = imageUrls.size(); i < NB_PAGES; i++) {
            imageUrls.add(null);
        }

        backgroundImageUrls.setValue(imageUrls);
    }


    @Override
    public void onViewReady() {
        super.onViewReady();
        trackFbaTreeStructureInfo(new OnBoardingScreenData(TreeStructure.OnBoarding));
    }

    public void onClickOnConnection(View view) {
        // The first-launch flag is cleared before any navigation, on both the connection path and
        // the later path.
        sharedPreferences.setFirstTimeLaunch(false);
        coordinator.onConnectionClicked();
    }

    public void onClickOnLater(Activity activity) {
        sharedPreferences.setFirstTimeLaunch(false);
        // Passes this view model and true to the coordinator's home card navigation.
        coordinator.gotoHomeCard(this, true);
    }

    public void loginSuccess(Activity activity) {
        coordinator.onBoardingLoginSuccess(this, activity);
    }

    @Override
    protected void onUserChanged(@Nullable User user) {
        super.onUserChanged(user);
        userLoggedIn.setValue(user != null);
    }

    /**
     * Called by the activity when userLoggedIn turns true, and forwarded to the coordinator
     * through loginSuccess.
     */
    public void userIsLoggedIn(Activity activity) {
        this.loginSuccess(activity);
    }

    @Override
    public void onLocaleConfigClicked() {
        this.coordinator.onLocaleConfigClicked();
    }
}
