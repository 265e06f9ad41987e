package fr.valnodor.aoc2.ui.purchaseHistory.main;

import android.os.Bundle;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivity;

import org.koin.android.compat.ViewModelCompat;

/**
 * Hosts the purchase history React Native screen (online and in-store orders).
 */
public class RNPurchaseHistoryActivity extends RNBaseActivity<RNPurchaseHistoryActivityViewModelImpl> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = ViewModelCompat.getViewModel(this, RNPurchaseHistoryActivityViewModelImpl.class);
        bindCoordinator(viewModel);
        setObservers();
        viewReady(params);
    }

    @Override
    protected int getLayout() {
        return R.layout.rn_activity_purchase_history;
    }
}
