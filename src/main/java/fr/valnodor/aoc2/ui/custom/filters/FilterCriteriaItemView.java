/*
 * A filter row that shows a refinement's label together with a summary of the values currently
 * selected for it. setData binds a FilterListItem, stores its refinement as the container's tag
 * and only then attaches the click listener. A tap on the row therefore reaches the registered
 * OnCategoryItemViewListener with that refinement, and no click can arrive before data is bound.
 * getRefinement likewise reads from the item stored by setData.
 */
package fr.valnodor.aoc2.ui.custom.filters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.data.productslist.local.LocalRefinement;
import fr.valnodor.aoc2.ui.productslist.filter.FilterListItem;

public class FilterCriteriaItemView extends ConstraintLayout implements View.OnClickListener {

    private OnCategoryItemViewListener onCategoryItemViewListener;
    private TextView filterLabelItem;
    private TextView selectedFilters;
    private ConstraintLayout container;
    private FilterListItem filterListItem;

    public FilterCriteriaItemView(Context context) {
        super(context);
        init(context, null);
    }

    public FilterCriteriaItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FilterCriteriaItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }


    public void setOnCategoryItemViewListener(OnCategoryItemViewListener onCategoryItemViewListener) {
        this.onCategoryItemViewListener = onCategoryItemViewListener;
    }


    /**
     * Can be called again to rebind the row; the tag and the listener are replaced each time.
     */
    public void setData(FilterListItem filterListItem) {
        this.filterListItem = filterListItem;
        this.filterLabelItem.setText(this.filterListItem.getRefinement().getLabel());
        // getSelectedRefinements is used directly as the summary text.
        this.selectedFilters.setText(filterListItem.getSelectedRefinements());
        container.setTag(filterListItem.getRefinement());
        container.setOnClickListener(this);
    }


    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_category_with_selected_one, this, true);
        this.filterLabelItem = view.findViewById(R.id.filter_label_item);
        this.selectedFilters = view.findViewById(R.id.tv_selected_brands_filters);
        this.container = view.findViewById(R.id.filter_item_container);
    }

    /**
     * The refinement is read back from the clicked view's tag, which setData set on the container.
     * A listener must have been registered before the row is tapped.
     */
    @Override
    public void onClick(View v) {
        onCategoryItemViewListener.onFilterItemClicked((LocalRefinement) v.getTag());
    }

    public interface OnCategoryItemViewListener {
        void onFilterItemClicked(LocalRefinement refinement);
    }

    /**
     * Valid only after setData has stored a FilterListItem.
     */
    public LocalRefinement getRefinement() {
        return filterListItem.getRefinement();
    }

}
