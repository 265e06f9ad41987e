/*
 * Runs the checkout payment-methods step. On creation it gets its view model through Koin, binds
 * it, sets observers and the toolbar title, and then signals the view ready with params.
 */
package fr.valnodor.aoc2.ui.checkout.paymentmethods;

import android.os.Bundle;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivity;

import org.koin.android.compat.ViewModelCompat;

public class RNPaymentMethodsActivity extends RNBaseActivity<RNPaymentMethodsActivityViewModelImpl>  {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        isInAppMessagesLockedOnScreen = true;

        // The view model is assigned before bindCoordinator receives it. viewReady runs last,
        // after observers and the title are in place.
        viewModel = ViewModelCompat.getViewModel(this, RNPaymentMethodsActivityViewModelImpl.class);
        bindCoordinator(viewModel);
        setObservers();
        setToolbarTitleKey(R.string.header_pages_cartStepsPayment_title);
        viewReady(params);
    }

    @Override
    protected int getLayout() {
        return R.layout.rn_header_layout;
    }
    
}
