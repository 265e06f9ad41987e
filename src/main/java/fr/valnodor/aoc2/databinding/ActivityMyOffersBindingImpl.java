/*
 * Concrete my-offers binding. It finds the layout's views once, wraps each included sub-layout in
 * its own binding and keeps a dirty-flag word for pending work. The constructor maps view ids to
 * array slots through sViewsWithIds, passes that array to the base class and then asks for a first
 * rebind. No view here is driven by an expression, so executeBindings only clears the flags. The
 * view model is stored without starting any update.
 */
package fr.valnodor.aoc2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityMyOffersBindingImpl extends ActivityMyOffersBinding {

    /**
     * No include needs its own binding created by the mapper, so this is null; the include roots
     * are found by id and wrapped afterwards.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is the root, which needs no
        // entry.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(fr.valnodor.aoc2.R.id.bottom_sheet_layout, 1);
        sViewsWithIds.put(fr.valnodor.aoc2.R.id.connection_loyalty_include, 2);
        sViewsWithIds.put(fr.valnodor.aoc2.R.id.header_alert_include, 3);
        sViewsWithIds.put(fr.valnodor.aoc2.R.id.include_offer_conditions, 4);
        sViewsWithIds.put(fr.valnodor.aoc2.R.id.include_rewards, 5);
        sViewsWithIds.put(fr.valnodor.aoc2.R.id.iv_grey_gradient_overlay, 6);
        sViewsWithIds.put(fr.valnodor.aoc2.R.id.iv_no_offers_oops, 7);
        sViewsWithIds.put(fr.valnodor.aoc2.R.id.offers_gauge_tile, 8);
        sViewsWithIds.put(fr.valnodor.aoc2.R.id.rv_offers_list, 9);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public ActivityMyOffersBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the array size: the root in slot 0 plus the nine ids above, slots 1 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityMyOffersBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable fields. Slots 2 to 5 and 7 are include roots: each is wrapped with its own
        // bind when present and left null when absent.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (bindings[2] != null) ? fr.valnodor.aoc2.databinding.MyOffersConnectionLoyaltyBinding.bind((View) bindings[2]) : null
            , (bindings[3] != null) ? fr.valnodor.aoc2.databinding.MyOffersHeaderAlertBinding.bind((View) bindings[3]) : null
            , (bindings[4] != null) ? fr.valnodor.aoc2.databinding.MyoffersConditionsViewBinding.bind((View) bindings[4]) : null
            , (bindings[5] != null) ? fr.valnodor.aoc2.databinding.MyOffersRewardsBinding.bind((View) bindings[5]) : null
            , (android.widget.ImageView) bindings[6]
            , (bindings[7] != null) ? fr.valnodor.aoc2.databinding.MyOffersOopsBinding.bind((View) bindings[7]) : null
            , (fr.valnodor.aoc2.ui.custom.basket.basketoffer.LoyaltyGaugeTileView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // Clears the tag the layout left on the root. setRootTag then links this binding to the
        // root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty flags and asks for a rebind, so hasPendingBindings returns true until the
        // first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites whatever bits were pending with the single bit 0x2.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the BR.viewModel id is accepted. Any other id returns false, and the value is
        // ignored.
        if (fr.valnodor.aoc2.BR.viewModel == variableId) {
            setViewModel((fr.valnodor.aoc2.ui.myoffers.main.MyOffersActivityViewModelImpl) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable fr.valnodor.aoc2.ui.myoffers.main.MyOffersActivityViewModelImpl ViewModel) {
        // Only the field changes. No dirty bit is set and no rebind is asked for, because
        // executeBindings reads nothing from the view model.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor declared 0 observable fields, so no field change is tracked and this
        // always returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to apply. Clearing the flags is what makes hasPendingBindings
            // return false afterwards.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
