/*
 * Builds the refinements screen on the white header layout with a back arrow and the filter title.
 * It then binds its view model and passes the params to viewReady.
 */
package fr.valnodor.aoc2.ui.productdetails.productreviews;

import android.os.Bundle;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivity;

import org.koin.android.compat.ViewModelCompat;

/** Values of one review filter group, pushed from the filter groups screen. */
public class RNProductReviewsRefinementsActivity extends RNBaseActivity<RNProductReviewsRefinementsActivityViewModelImpl> {

    @Override
    protected int getLayout() {
        return R.layout.rn_header_white_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitleKey(R.string.products_filter_filterBy);
        setToolbarStartIcon(R.drawable.ic_left_arrow);
        toolbarShowEndIcon(false);

        viewModel = ViewModelCompat.getViewModel(this, RNProductReviewsRefinementsActivityViewModelImpl.class);
        bindCoordinator(viewModel);
        setObservers();
        // The params reach the view model unchanged, and it keeps them as a raw string.
        viewReady(params);
    }
}
