package fr.valnodor.aoc2.ui.loyaltyprogram.main.conditions;

import android.os.Bundle;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.ui.base.activity.BaseWebViewActivity;

import org.koin.android.compat.ViewModelCompat;

/**
 * Web page of the loyalty program general conditions, opened from the loyalty program screen with
 * the page's InternalBrowserData as params.
 */
public class ConditionsWebViewActivity extends BaseWebViewActivity<ConditionsWebViewActivityViewModelImpl> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = ViewModelCompat.getViewModel(this, ConditionsWebViewActivityViewModelImpl.class);
        bindCoordinator(viewModel);
        setObservers();
        setToolbarText(getResources().getString(R.string.loyalty_program_general_conditions));
        viewModel.onViewReady(params);
    }
}
