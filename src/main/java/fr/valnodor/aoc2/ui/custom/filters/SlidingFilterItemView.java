/*
 * A swipeable filter row built on HorizontalSlidingView. The front face is a
 * FilterCriteriaItemView and a delete container sits behind it. setData binds the row and locks
 * swiping when the item has no selected refinements, so only rows with a selection can be slid
 * open to reveal the delete action. A tap on the delete area reports the row's attribute id, and
 * taps on the row itself are relayed unchanged. Both go to one OnSlidingFilterCriteriaItemView
 * listener.
 */
package fr.valnodor.aoc2.ui.custom.filters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.data.productslist.local.LocalRefinement;
import fr.valnodor.aoc2.ui.custom.horizontalslidingview.HorizontalSlidingView;
import fr.valnodor.aoc2.ui.productslist.filter.FilterListItem;
import fr.valnodor.aoc2.utils.StringUtils;

public class SlidingFilterItemView extends HorizontalSlidingView implements View.OnClickListener,
        FilterCriteriaItemView.OnCategoryItemViewListener {

    private OnSlidingFilterCriteriaItemView onSlidingFilterItemView;
    private FilterCriteriaItemView filterCriteriaItemView;
    private View containerDelete;


    public SlidingFilterItemView(Context context) {
        super(context);
        init(context, null);
    }

    public SlidingFilterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    public void setOnSlidingFilterItemView(OnSlidingFilterCriteriaItemView onSlidingFilterItemView) {
        this.onSlidingFilterItemView = onSlidingFilterItemView;
    }


    /**
     * Swipe is locked when the selected-refinements summary is empty and unlocked otherwise. The
     * delete container is tagged with the whole item when it exists in the layout.
     */
    public void setData(FilterListItem filterCriteriaItem) {
        filterCriteriaItemView.setData(filterCriteriaItem);
        if (!StringUtils.isFilled(filterCriteriaItem.getSelectedRefinements())) {
            setLockSwipe(true);
        } else {
            setLockSwipe(false);
        }
        if (containerDelete != null)
            containerDelete.setTag(filterCriteriaItem);
    }

    /**
     * Reads through the inner row, so it needs setData to have run first.
     */
    public String getItemId() {
        return filterCriteriaItemView.getRefinement().getAttributeId();
    }


    /**
     * Inflates the layout, then wires the optional delete area and the inner row back to this
     * view. It sets the open-position and threshold fractions on the sliding base and hands the
     * base the main container as the view to slide.
     */
    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_sliding_filter_item_sub_button, this, true);
        this.filterCriteriaItemView = view.findViewById(R.id.filter_criteria_item);
        this.containerDelete = view.findViewById(R.id.container_delete_criteria_filters);
        if (this.containerDelete != null)
            this.containerDelete.setOnClickListener(this);
        this.filterCriteriaItemView.setOnCategoryItemViewListener(this);

        setOpenPositionBias(0.25f);
        setThresholdBias(0.125f);

        ViewGroup constraintLayout = view.findViewById(R.id.cl_main_container);
        setViews(constraintLayout);
    }

    @Override
    public void onClick(View v) {
        onSlidingFilterItemView.onDeleteAllSelectedCriteriaFilterItem(getItemId());
    }

    @Override
    public void onFilterItemClicked(LocalRefinement refinement) {
        onSlidingFilterItemView.onFilterItemClicked(refinement);
    }


    public interface OnSlidingFilterCriteriaItemView {
        void onDeleteAllSelectedCriteriaFilterItem(String refinementId);

        void onFilterItemClicked(LocalRefinement refinement);
    }

}
