/*
 * Binds the custom_packstation_point_item_view layout by mapping its tree into a seven-slot array.
 * sViewsWithIds assigns each child id its slot, slot 0 is the root, and the constructor passes the
 * slots to the parent constructor in field order. There are no variables or observed fields, so
 * mDirtyFlags, guarded by the instance lock, only moves between set by invalidateAll and cleared
 * by executeBindings.
 */
package fr.valnodor.aoc2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class CustomPackstationPointItemViewBindingImpl extends CustomPackstationPointItemViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each child id to its array index; for example the view with R.id.tv_distance is
        // stored at index 5 and passed as tvDistance.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(fr.valnodor.aoc2.R.id.iv_collection_point, 1);
        sViewsWithIds.put(fr.valnodor.aoc2.R.id.iv_selected_collection_point, 2);
        sViewsWithIds.put(fr.valnodor.aoc2.R.id.tv_address, 3);
        sViewsWithIds.put(fr.valnodor.aoc2.R.id.tv_collection_point_title, 4);
        sViewsWithIds.put(fr.valnodor.aoc2.R.id.tv_distance, 5);
        sViewsWithIds.put(fr.valnodor.aoc2.R.id.tv_pickup_point_fast, 6);
    }
    // views

    public CustomPackstationPointItemViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: index 0 for the root plus the six ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private CustomPackstationPointItemViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast matches the index set in sViewsWithIds; a view of another type under one of
        // these ids would throw ClassCastException here.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        // clMainInfo is the root, so this clears the root's data binding tag, the same view
        // setRootTag tags next.
        this.clMainInfo.setTag(null);
        setRootTag(root);
        // Runs after the fields are set so the scheduled rebind sees them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag and marks the whole layout for rebind.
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
        boolean variableSet = true;
            // No variable ids exist, so the value is ignored.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only the flags are reset, since no view is updated from data.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
