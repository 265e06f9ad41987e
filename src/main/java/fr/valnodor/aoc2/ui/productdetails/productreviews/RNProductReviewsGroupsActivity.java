/*
 * Hosts the review filter groups screen: a white header with a close start icon, a "filter by"
 * title and a "clear" end text that starts hidden and later follows the view model's reviewsClear
 * value. onCreate fetches the view model through Koin before binding the coordinator, setting
 * observers and calling viewReady.
 */
package fr.valnodor.aoc2.ui.productdetails.productreviews;

import android.os.Bundle;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivity;

import org.koin.android.compat.ViewModelCompat;

public class RNProductReviewsGroupsActivity extends RNBaseActivity<RNProductReviewsGroupsActivityViewModelImpl> {

    @Override
    protected int getLayout() {
        return R.layout.rn_header_white_layout_text_end;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitleKey(R.string.products_filter_filterBy);
        setToolbarEndTextKey(R.string.products_filter_clear);
        setToolbarStartIcon(R.drawable.ic_close_window_white);
        toolbarShowEndText(false);

        viewModel = ViewModelCompat.getViewModel(this, RNProductReviewsGroupsActivityViewModelImpl.class);
        bindCoordinator(viewModel);
        setObservers();
        viewReady(params);
    }

    @Override
    protected void setObservers() {
        // Calling super first keeps the base observers; the added observer is tied to this
        // activity's lifecycle and shows or hides the clear text.
        super.setObservers();

        viewModel.reviewsClear.observe(this, (enable) -> toolbarShowEndText(enable));
    }



}
