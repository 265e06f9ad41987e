/*
 * A chip variant that shows a selected refinement value as a star rating inside the ratings
 * layout.
 */
package fr.valnodor.aoc2.ui.custom.filters;

import android.content.Context;
import android.util.AttributeSet;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.data.productslist.filter.local.LocalRefinementValue;

public class SelectedFilterItemWithRatings extends SelectedFilterItem {
    SimpleRatingBar ratingStars;


    /**
     * Stores the value and renders it directly without going through setData, so this view is not
     * tagged with the value.
     */
    public SelectedFilterItemWithRatings(Context context, LocalRefinementValue refinementValue) {
        super(context);
        this.refinementValue = refinementValue;
        setSpecificData();
    }

    public SelectedFilterItemWithRatings(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectedFilterItemWithRatings(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void setSpecificData() {
        ratingStars = findViewById(R.id.srb_rating_selected_filter_item);
        ratingStars.setRating(Float.parseFloat(refinementValue.getValue()));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.selected_filter_item_layout_with_ratings;
    }

}
