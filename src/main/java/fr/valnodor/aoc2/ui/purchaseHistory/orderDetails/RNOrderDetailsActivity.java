/*
 * Hosts the order-details React Native screen. onCreate gets the view model from Koin, binds it to
 * the coordinator, sets observers and hands the launch params to onViewReady. Resume and pause are
 * forwarded so the view model stops answering the bridge while paused.
 */
package fr.valnodor.aoc2.ui.purchaseHistory.orderDetails;

import android.os.Bundle;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivity;

import org.koin.android.compat.ViewModelCompat;

public class RNOrderDetailsActivity extends RNBaseActivity<RNOrderDetailsActivityViewModelImpl> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = ViewModelCompat.getViewModel(this, RNOrderDetailsActivityViewModelImpl.class);
        bindCoordinator(viewModel);

        setObservers();
        viewModel.onViewReady(this, params);
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.fragmentResumed();
    }

    @Override
    public void onPause() {
        super.onPause();
        viewModel.fragmentPaused();
    }

    @Override
    protected int getLayout() {
        return R.layout.rn_header_layout;
    }
}
