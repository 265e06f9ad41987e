/*
 * Builds the filter screen around FilterActivityViewModelImpl. onCreate sets up the toolbar, the
 * bottom button and a vertical list, then binds the view model and its observers before viewReady
 * hands it the screen's params. Each filtersList value replaces the list's adapter with a new
 * FilterAdapter. Each productsCount value becomes the bottom button's text. The activity also
 * listens to the rows' sliding views, so that only one row stays swiped open.
 */
package fr.valnodor.aoc2.ui.productslist.filter;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.ui.base.activity.BaseBottomButtonActivity;
import fr.valnodor.aoc2.ui.custom.horizontalslidingview.HorizontalSlidingView;

import org.koin.android.compat.ViewModelCompat;

/**
 * The filter screen of a products list: the selected filters and one row per criteria; a row opens
 * its criteria screen, a swipe shows its delete button, and the bottom button, which shows the
 * number of matching products, applies the filters.
 */
public class FilterActivity extends BaseBottomButtonActivity<FilterActivityViewModelImpl> implements HorizontalSlidingView.SlidingViewListener {

    private RecyclerView rvFilters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        setToolbarTitleKey(R.string.products_filter_filterBy);
        setToolbarStartIcon(R.drawable.ic_close_window_white);
        toolbarShowEndIcon(false);
        setBottomBtn(findViewById(R.id.bt_bottom));
        rvFilters = findViewById(R.id.rv_filters);
        rvFilters.setLayoutManager(new LinearLayoutManager(this));

        // The view model must exist and be bound before the observers attach and before viewReady
        // passes it the launch params.
        viewModel = ViewModelCompat.getViewModel(this, FilterActivityViewModelImpl.class);
        bindCoordinator(viewModel);
        setObservers();
        viewReady(params);
    }

    @Override
    protected void setObservers() {
        super.setObservers();
        // Each value rebuilds the adapter, so the rows always match the latest list; the activity
        // is passed in as the rows' swipe listener.
        viewModel.filtersList.observe(this, items -> rvFilters.setAdapter(new FilterAdapter(this, this, items, viewModel)));
        viewModel.productsCount.observe(this, count -> setBottomButtonText(count.toString(this)));
    }

    /** While one row is swiped open, the other rows close. */
    @Override
    public void onSwiping(HorizontalSlidingView view, boolean swiping) {
        // Only the start of a swipe closes the other rows.
        if (!swiping) {
            return;
        }
        // Only the child views attached to the list are visited; rows without a sliding view are
        // skipped by the null check.
        for (int i = 0; i < rvFilters.getChildCount(); i++) {
            HorizontalSlidingView child = rvFilters.getChildAt(i).findViewById(R.id.sliding_filter_item);
            if (child != null && child != view) {
                child.close();
            }
        }
    }
}
