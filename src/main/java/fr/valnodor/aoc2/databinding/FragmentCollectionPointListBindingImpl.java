/*
 * Concrete binding for the collection-point list layout, with no variables and no observed fields.
 * mapBindings fills five slots. The RecyclerView goes to the superclass and three optional
 * included layouts are wrapped in their own bindings. The dirty-flag cycle still runs, but
 * executeBindings only clears the single flag because there are no expressions to apply.
 */
package fr.valnodor.aoc2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fr.valnodor.aoc2.R;

public class FragmentCollectionPointListBindingImpl extends FragmentCollectionPointListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the RecyclerView is found by id, at slot 4. Slots 0 to 3 are the root and the three
        // included layouts.
        sViewsWithIds.put(R.id.rv_collection_point_list, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView01;
    @Nullable
    private final fr.valnodor.aoc2.databinding.CollectionPointSearchMessageBinding mboundView02;
    @Nullable
    private final fr.valnodor.aoc2.databinding.CollectionPointsOopsBinding mboundView0;
    @Nullable
    private final fr.valnodor.aoc2.databinding.WaitTranslucentGrayOverlayBlackSpinnerLayoutBinding mboundView03;

    public FragmentCollectionPointListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 5 is the highest slot, 4, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentCollectionPointListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 states that no LiveData or observable fields are tracked.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            );
        // Each include binding is built only when its slot was filled; otherwise the field stays
        // null. Here slot 1 holds the oops layout even though the field is named mboundView0.
        this.mboundView0 = (bindings[1] != null) ? fr.valnodor.aoc2.databinding.CollectionPointsOopsBinding.bind((android.view.View) bindings[1]) : null;
        this.mboundView01 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag mapBindings used to find the root, now that the root is held in a field.
        this.mboundView01.setTag(null);
        this.mboundView02 = (bindings[2] != null) ? fr.valnodor.aoc2.databinding.CollectionPointSearchMessageBinding.bind((android.view.View) bindings[2]) : null;
        this.mboundView03 = (bindings[3] != null) ? fr.valnodor.aoc2.databinding.WaitTranslucentGrayOverlayBlackSpinnerLayoutBinding.bind((android.view.View) bindings[3]) : null;
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0x1 is the only flag, with no source. It exists so that hasPendingBindings
                // reports a pass after invalidation.
                mDirtyFlags = 0x1L;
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
        // No variables are declared, so the method reports true for every id without storing
        // anything.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered, so no field change ever marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // With no expressions, a pass only resets the flags so that hasPendingBindings returns
        // false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
