/*
 * Builds the review form screen on the white header layout with a close icon and the reviews
 * title. It then binds the view model and passes the params to viewReady.
 */
package fr.valnodor.aoc2.ui.productdetails.productreviews;

import android.os.Bundle;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivity;

import org.koin.android.compat.ViewModelCompat;

/** Hosts the React Native review form under a white header with a close icon. */
public class RNProductWriteReviewActivity extends RNBaseActivity<RNProductWriteReviewActivityViewModelImpl> {

    @Override
    protected int getLayout() {
        return R.layout.rn_header_white_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitleKey(R.string.header_product_reviews_title);
        setToolbarStartIcon(R.drawable.ic_close_window_white);
        toolbarShowEndIcon(false);

        viewModel = ViewModelCompat.getViewModel(this, RNProductWriteReviewActivityViewModelImpl.class);
        bindCoordinator(viewModel);
        setObservers();
        // The view model parses these params as the reviews initial data.
        viewReady(params);
    }
}
