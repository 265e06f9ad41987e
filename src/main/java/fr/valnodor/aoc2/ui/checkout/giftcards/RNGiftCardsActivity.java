/*
 * Hosts the gift card list screen: onCreate takes its view model from Koin, binds the coordinator,
 * registers observers, sets the gift card toolbar title and then calls viewReady, in that order,
 * inside the shared header layout.
 */
package fr.valnodor.aoc2.ui.checkout.giftcards;

import android.os.Bundle;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivity;

import org.koin.android.compat.ViewModelCompat;

public class RNGiftCardsActivity extends RNBaseActivity<RNGiftCardsActivityViewModelImpl> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isInAppMessagesLockedOnScreen = true;

        viewModel = ViewModelCompat.getViewModel(this, RNGiftCardsActivityViewModelImpl.class);
        bindCoordinator(viewModel);
        setObservers();

        setToolbarTitleKey(R.string.header_pages_cartStepsPayment_giftCard);
        viewReady(params);
    }

    @Override
    protected int getLayout() {
        return R.layout.rn_header_layout;
    }
}
