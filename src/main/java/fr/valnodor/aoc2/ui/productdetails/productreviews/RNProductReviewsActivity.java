/*
 * Hosts the product reviews React Native screen under a white header with the reviews title and no
 * end icon. onCreate fetches the view model through Koin, then binds the coordinator, sets
 * observers and hands params to viewReady; viewModel must be assigned before those calls.
 */
package fr.valnodor.aoc2.ui.productdetails.productreviews;

import android.os.Bundle;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivity;

import org.koin.android.compat.ViewModelCompat;

public class RNProductReviewsActivity extends RNBaseActivity<RNProductReviewsActivityViewModelImpl> {

    @Override
    protected int getLayout() {
        return R.layout.rn_header_white_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitleKey(R.string.header_product_reviews_title);
        toolbarShowEndIcon(false);

        viewModel = ViewModelCompat.getViewModel(this, RNProductReviewsActivityViewModelImpl.class);
        bindCoordinator(viewModel);
        setObservers();
        viewReady(params);
    }
}
