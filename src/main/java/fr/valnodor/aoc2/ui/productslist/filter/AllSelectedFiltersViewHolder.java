/*
 * Shows one list row holding every currently selected refinement as a removable chip inside a
 * flexbox, plus a reset-all button. Each bind(position) reads the refinements from the shared
 * items list through FilterDataGetter, throws away the old chips and builds new ones. The chip
 * class is chosen from each refinement's parent attribute id. Chip removals and reset clicks are
 * passed on through OnAllSelectedFiltersViewHolderListener, and the holder keeps no selection
 * state of its own.
 */
package fr.valnodor.aoc2.ui.productslist.filter;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.data.productslist.filter.local.LocalRefinementValue;
import fr.valnodor.aoc2.ui.custom.filters.SelectedFilterItem;
import fr.valnodor.aoc2.ui.custom.filters.SelectedFilterItemWithRatings;
import fr.valnodor.aoc2.ui.custom.filters.SelectedFilterItemWithText;
import fr.valnodor.aoc2.utils.CollectionUtils;

import java.util.List;

public class AllSelectedFiltersViewHolder<T extends AllSelectedFiltersViewHolder.FilterDataGetter> extends RecyclerView.ViewHolder implements SelectedFilterItem.OnSelectedFilterItemListener, View.OnClickListener {
    private final Context context;
    private final OnAllSelectedFiltersViewHolderListener onAllSelectedFiltersViewHolderListener;
    /**
     * Only the list reference is stored, so bind reads whatever the list holds at bind time, and
     * position must be a valid index into it.
     */
    private final List<T> items;
    private final FlexboxLayout flexboxLayout;
    private final ConstraintLayout resetBtn;

    public AllSelectedFiltersViewHolder(Context context, OnAllSelectedFiltersViewHolderListener onAllSelectedFiltersViewHolderListener, List<T> items, View itemView) {
        super(itemView);
        this.items = items;
        this.context = context;
        this.onAllSelectedFiltersViewHolderListener = onAllSelectedFiltersViewHolderListener;

        flexboxLayout = itemView.findViewById(R.id.fb_selected_filters_container);
        resetBtn = itemView.findViewById(R.id.btn_reset_all_filters);
        // The listener is registered once here, so every onClick on this holder is the reset
        // button and means reset all filters.
        resetBtn.setOnClickListener(this);
    }

    public void bind(int position) {
        // When CollectionUtils reports items as empty, nothing is touched, so the chips and button
        // visibility from the previous bind stay on screen.
        if (!CollectionUtils.isEmpty(items)) {
            List<LocalRefinementValue> allSelectedRefinements = items.get(position).getAllSelectedRefinements();

            // Clearing first keeps chips from earlier binds of a recycled holder from piling up.
            flexboxLayout.removeAllViews();

            if (!CollectionUtils.isEmpty(allSelectedRefinements)) {
                resetBtn.setVisibility(View.VISIBLE);

                for (LocalRefinementValue refinementValue : allSelectedRefinements) {
                    SelectedFilterItem selectedFilterItem;
                    // Only the "c_bvAverageRating" parent gets a rating chip; any other parent id,
                    // null included, gets a text chip, and calling equals on the literal means a
                    // null id does not throw.
                    boolean selectedFilterItemWithRating = "c_bvAverageRating".equals(refinementValue.getParentAttributeId());
                    if (selectedFilterItemWithRating) {
                        selectedFilterItem = new SelectedFilterItemWithRatings(context, refinementValue);
                    } else {
                        selectedFilterItem = new SelectedFilterItemWithText(context, refinementValue);
                    }

                    // Each chip reports its removal to this holder, which passes it on unchanged
                    // in onInvalidateFilterBtnClicked.
                    selectedFilterItem.setOnSelectedFilterItemListener(this);
                    flexboxLayout.addView(selectedFilterItem);
                }
            } else {
                // With no selected refinements the reset button is hidden and the flexbox is left
                // empty.
                resetBtn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onInvalidateFilterBtnClicked(LocalRefinementValue refinementValue) {
        onAllSelectedFiltersViewHolderListener.onInvalidateFilterBtnClicked(refinementValue);
    }

    public interface OnAllSelectedFiltersViewHolderListener {
        void onResetAllFiltersClicked();

        void onInvalidateFilterBtnClicked(LocalRefinementValue refinementValue);
    }

    /**
     * Keeps the holder generic over the row type; the adapter uses it with FilterListItem.
     */
    public interface FilterDataGetter {
        List<LocalRefinementValue> getAllSelectedRefinements();
    }

    @Override
    public void onClick(View view) {
        onAllSelectedFiltersViewHolderListener.onResetAllFiltersClicked();
    }
}
