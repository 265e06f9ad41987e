/*
 * Adapter for the filter screen list, with two row kinds chosen by FilterListItem.getType(): type
 * 0 is a sliding criteria row, and any other type is the all-selected-filters row. Callbacks from
 * both holder kinds end up in one OnFilterListener. The adapter gives its own items reference to
 * AllSelectedFiltersViewHolder, so both row kinds read the same current data.
 */
package fr.valnodor.aoc2.ui.productslist.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.data.productslist.filter.local.LocalRefinementValue;
import fr.valnodor.aoc2.data.productslist.local.LocalRefinement;
import fr.valnodor.aoc2.ui.custom.filters.SlidingFilterItemView;
import fr.valnodor.aoc2.ui.custom.horizontalslidingview.HorizontalSlidingView;

import java.util.List;

class FilterAdapter extends RecyclerView.Adapter implements AllSelectedFiltersViewHolder.OnAllSelectedFiltersViewHolderListener {
    private final Context context;
    private final HorizontalSlidingView.SlidingViewListener slidingViewListener;
    private final List<FilterListItem> items;
    private final OnFilterListener onFilterListener;

    FilterAdapter(Context context, HorizontalSlidingView.SlidingViewListener slidingViewListener, List<FilterListItem> items, OnFilterListener onFilterListener) {
        this.onFilterListener = onFilterListener;
        this.items = items;
        this.context = context;
        this.slidingViewListener = slidingViewListener;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as zero rows, so RecyclerView never calls getItemViewType or bind
        // on it.
        return items != null ? items.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Only view type 0 inflates the criteria row; every other value inflates the
        // selected-filters row, so new row types need a branch here and in onBindViewHolder.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.sliding_filter_item, parent, false);
            return new FilterItemViewHolder(view);

        } else {
            View view = inflater.inflate(R.layout.item_all_selected_filters, parent, false);
            // The adapter passes itself as the listener, so chip removals and reset clicks reach
            // onFilterListener through the two overrides below.
            return new AllSelectedFiltersViewHolder<>(context, this, items, view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The casts rely on the same getItemViewType result used in onCreateViewHolder, so both
        // branches must stay matched.
        if (getItemViewType(position) == 0) {
            ((FilterItemViewHolder) holder).bind(position);
        } else {
            ((AllSelectedFiltersViewHolder<FilterListItem>) holder).bind(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The row kind comes straight from the data item, which lets one list mix criteria rows
        // with the selected-filters row.
        return items.get(position).getType();
    }

    @Override
    public void onResetAllFiltersClicked() {
        onFilterListener.onResetAllFiltersClicked();
    }

    @Override
    public void onInvalidateFilterBtnClicked(LocalRefinementValue refinementValue) {
        onFilterListener.onInvalidateFilterBtnClicked(refinementValue);
    }

    public interface OnFilterListener {
        void onRefinementItemClicked(LocalRefinement refinement);

        void onDeleteAllSelectedCriteriaFilterItem(String refinementAttributeId);

        void onResetAllFiltersClicked();

        void onInvalidateFilterBtnClicked(LocalRefinementValue refinementValue);
    }

    class FilterItemViewHolder extends RecyclerView.ViewHolder implements SlidingFilterItemView.OnSlidingFilterCriteriaItemView {
        private final SlidingFilterItemView slidingFilterItem;

        FilterItemViewHolder(View itemView) {
            super(itemView);

            slidingFilterItem = itemView.findViewById(R.id.sliding_filter_item);
            // The sliding listener is the same for every row, so it is set once when the holder is
            // created rather than on each bind.
            slidingFilterItem.setSlidingViewListener(slidingViewListener);
        }

        void bind(int position) {
            FilterListItem item = items.get(position);
            // Set on every bind because a recycled holder is reused for other positions; clicks
            // report the refinement of the row last bound.
            slidingFilterItem.setOnSlidingFilterItemView(this);
            slidingFilterItem.setData(item);
        }

        @Override
        public void onFilterItemClicked(LocalRefinement refinement) {
            onFilterListener.onRefinementItemClicked(refinement);
        }

        @Override
        public void onDeleteAllSelectedCriteriaFilterItem(String refinementAttributeId) {
            onFilterListener.onDeleteAllSelectedCriteriaFilterItem(refinementAttributeId);
        }
    }
}
