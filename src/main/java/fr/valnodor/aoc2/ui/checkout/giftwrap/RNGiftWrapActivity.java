/*
 * Hosts the gift wrap React Native screen in the shared header layout. The Koin-provided view
 * model is wired up before it receives the launch parameters.
 */
package fr.valnodor.aoc2.ui.checkout.giftwrap;

import android.os.Bundle;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivity;

import org.koin.android.compat.ViewModelCompat;

/** The React Native gift wrap step of the checkout ("checkout.giftWraps"). */
public class RNGiftWrapActivity extends RNBaseActivity<RNGiftWrapViewActivityModelImpl> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model must exist before bindCoordinator and setObservers, which are given or
        // use it. viewReady runs last so that observers are attached before the view model
        // publishes its bundle.
        viewModel = ViewModelCompat.getViewModel(this, RNGiftWrapViewActivityModelImpl.class);
        isInAppMessagesLockedOnScreen = true;
        bindCoordinator(viewModel);
        setObservers();
        setToolbarTitleKey(R.string.mini_summary_gwp_gift);
        viewReady(params);
    }

    @Override
    protected int getLayout() {
        return R.layout.rn_header_layout;
    }
}
