/*
 * Hosts the service-detail screen: onCreate gets the view model from Koin, binds it to the
 * coordinator and sets observers before passing the launch params to viewReady, so observers exist
 * before the view model starts work.
 */
package fr.valnodor.aoc2.ui.store.main.storeservices;

import android.os.Bundle;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivity;

import org.koin.android.compat.ViewModelCompat;

public class RNServiceDetailsActivity extends RNBaseActivity<RNServiceDetailsActivityViewModelImpl> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = ViewModelCompat.getViewModel(this, RNServiceDetailsActivityViewModelImpl.class);
        bindCoordinator(viewModel);

        setObservers();
        viewModel.viewReady(params);
    }

    @Override
    protected int getLayout() {
        return R.layout.rn_header_transparent_layout;
    }
}
