/*
 * Hosts the notify-me React Native screen under a white header with the subscription title and no
 * end icon. onCreate fetches the view model through Koin, then binds the coordinator, sets
 * observers and hands params to viewReady; viewModel must be assigned before those calls.
 */
package fr.valnodor.aoc2.ui.productdetails.notifyme;

import android.os.Bundle;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivity;

import org.koin.android.compat.ViewModelCompat;

public class RNProductNotifyMeActivity extends RNBaseActivity<RNProductNotifyActivityViewModelImpl> {

    @Override
    protected int getLayout() {
        return R.layout.rn_header_white_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitleKey(R.string.notify_me_subscription_title);
        toolbarShowEndIcon(false);

        viewModel = ViewModelCompat.getViewModel(this, RNProductNotifyActivityViewModelImpl.class);
        bindCoordinator(viewModel);
        setObservers();
        viewReady(params);
    }

}
