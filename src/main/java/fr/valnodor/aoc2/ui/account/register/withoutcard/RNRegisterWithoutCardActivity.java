/*
 * Screen that hosts the React Native register-without-card form under a white header with a close
 * icon and no end icon. It gets its view model from Koin, binds it as coordinator and sets
 * observers. Then it hands the model the screen params, which may carry customer data.
 */
package fr.valnodor.aoc2.ui.account.register.withoutcard;

import android.os.Bundle;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivity;

import org.koin.android.compat.ViewModelCompat;

public class RNRegisterWithoutCardActivity extends RNBaseActivity<RNRegisterWithoutCardActivityModelImpl> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Marks this screen as one on which in-app messages are locked.
        isInAppMessagesLockedOnScreen = true;
        setToolbarTitleKey(R.string.header_pages_register_form_title);
        setToolbarStartIcon(R.drawable.ic_close_window_white);
        toolbarShowStartIcon(true);
        toolbarShowEndIcon(false);
        // ViewModel initialization
        viewModel = ViewModelCompat.getViewModel(this, RNRegisterWithoutCardActivityModelImpl.class);
        bindCoordinator(viewModel);

        setObservers();

        // Runs after binding and observers are set up, with params possibly null.
        viewModel.onViewReady(this, this.params);

    }

    @Override
    protected int getLayout() {
        return R.layout.rn_header_white_layout;
    }

}
