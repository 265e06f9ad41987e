package fr.valnodor.aoc2.ui.loyaltyprogram.main.conditions;

import android.app.Application;

import androidx.annotation.NonNull;

import fr.valnodor.aoc2.ui.base.activity.BaseWebViewActivityViewModelImpl;
import fr.valnodor.aoc2.ui.loyaltyprogram.RNLoyaltyProgramCoordinatorImpl;

/**
 * View model of the loyalty program conditions page: the base web view model loads the URL of the
 * params.
 */
public class ConditionsWebViewActivityViewModelImpl extends BaseWebViewActivityViewModelImpl<RNLoyaltyProgramCoordinatorImpl> {

    public ConditionsWebViewActivityViewModelImpl(@NonNull Application application, @NonNull RNLoyaltyProgramCoordinatorImpl coordinator) {
        super(application, coordinator);
    }
}
