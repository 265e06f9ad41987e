/*
 * Hosts the card wallet screen: onCreate gets its view model from Koin, binds it to the
 * coordinator, registers observers, sets the toolbar title and then calls viewReady with params,
 * all inside the shared header layout.
 */
package fr.valnodor.aoc2.ui.checkout.creditcards;

import android.os.Bundle;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivity;

import org.koin.android.compat.ViewModelCompat;

public class RNCheckoutCreditCardsActivity extends RNBaseActivity<RNCheckoutCreditCardsActivityViewModelImpl> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isInAppMessagesLockedOnScreen = true;

        viewModel = ViewModelCompat.getViewModel(this, RNCheckoutCreditCardsActivityViewModelImpl.class);
        bindCoordinator(viewModel);
        setObservers();

        setToolbarTitleKey(R.string.header_pages_card_wallet_title);
        viewReady(params);
    }

    @Override
    protected int getLayout() {
        return R.layout.rn_header_layout;
    }

}
