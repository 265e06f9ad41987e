/*
 * Hosts the loyalty program React Native screen: it creates its view model, binds it to the
 * coordinator, sets observers and the toolbar title, and then signals that the view is ready.
 */
package fr.valnodor.aoc2.ui.loyaltyprogram.main;

import android.os.Bundle;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivity;

import org.koin.android.compat.ViewModelCompat;

public class RNLoyaltyProgramActivity extends RNBaseActivity<RNLoyaltyProgramActivityViewModelImpl> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view model must exist before bindCoordinator and setObservers, which both use it.
        viewModel = ViewModelCompat.getViewModel(this, RNLoyaltyProgramActivityViewModelImpl.class);
        bindCoordinator(viewModel);

        setObservers();

        setToolbarTitleKey(R.string.my_account_fidelity_program);

        // Called last, once observers and title are in place.
        viewReady();
    }

    @Override
    protected int getLayout() {
        return R.layout.rn_header_layout;
    }
}
