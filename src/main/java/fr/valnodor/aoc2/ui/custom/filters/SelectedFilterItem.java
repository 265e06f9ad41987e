/*
 * Base for removable chips that each show one selected refinement value, with a button to remove
 * it. Construction inflates the layout that the subclass names in getLayoutRes and hooks the
 * remove button to this view. setData stores the value, tags the view with it and calls the
 * subclass hook setSpecificData to fill in the display. Tapping the button reports the stored
 * value to the registered listener.
 */
package fr.valnodor.aoc2.ui.custom.filters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.data.productslist.filter.local.LocalRefinementValue;

abstract public class SelectedFilterItem extends ConstraintLayout implements View.OnClickListener {

    protected OnSelectedFilterItemListener onSelectedFilterItemListener;
    protected LocalRefinementValue refinementValue;
    protected ImageButton invalidateFilterBtn;
    protected ConstraintLayout container;

    public SelectedFilterItem(Context context) {
        super(context);
        init(context, null);
    }

    public SelectedFilterItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SelectedFilterItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }


    /**
     * Runs from the superclass constructor, before any subclass field initializers. Subclasses
     * overriding it or getLayoutRes must not depend on their own initialized fields. The layout
     * must contain btn_invalidate_filter and container.
     */
    protected void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(getLayoutRes(), this, true);
        invalidateFilterBtn = view.findViewById(R.id.btn_invalidate_filter);
        invalidateFilterBtn.setOnClickListener(this);
        container = view.findViewById(R.id.container);

    }

    protected abstract int getLayoutRes();

    public void setOnSelectedFilterItemListener(OnSelectedFilterItemListener onSelectedFilterItemListener) {
        this.onSelectedFilterItemListener = onSelectedFilterItemListener;
    }

    /**
     * Tagging the view with the value lets callers find a chip by its refinement value.
     */
    public void setData(LocalRefinementValue refinementValue) {
        this.refinementValue = refinementValue;
        this.setTag(refinementValue);
        setSpecificData();
    }

    protected abstract void setSpecificData();


    /**
     * Sends back whatever value setData or a subclass constructor last stored. A listener is
     * required before the button is tapped.
     */
    @Override
    public void onClick(View v) {
        onSelectedFilterItemListener.onInvalidateFilterBtnClicked(refinementValue);
    }

    public interface OnSelectedFilterItemListener {
        void onInvalidateFilterBtnClicked(LocalRefinementValue refinementValue);
    }


}
