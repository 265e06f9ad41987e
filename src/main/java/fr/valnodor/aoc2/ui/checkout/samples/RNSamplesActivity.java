/*
 * Hosts the samples screen: onCreate gets the samples view model from Koin, passes it to
 * bindCoordinator, sets observers and the toolbar title, then calls viewReady with the screen
 * parameters.
 */
package fr.valnodor.aoc2.ui.checkout.samples;

import android.os.Bundle;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivity;

import org.koin.android.compat.ViewModelCompat;

public class RNSamplesActivity extends RNBaseActivity<RNMultipleProductsActivityModelImpl> {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    viewModel = ViewModelCompat.getViewModel(this, RNMultipleProductsActivityModelImpl.class);
    isInAppMessagesLockedOnScreen = true;
    bindCoordinator(viewModel);
    setObservers();
    setToolbarTitleKey(R.string.header_pages_cartSteps_freeSamples_title);
    viewReady(params);
  }

  @Override
  protected int getLayout() {
    return R.layout.rn_header_layout;
  }
}
