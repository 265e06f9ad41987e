/*
 * Concrete binding for the collection-point map layout, with no variables and no observed fields.
 * mapBindings fills six slots. The map view (slot 5) and its wrapper (slot 4) go to the
 * superclass, and three optional included layouts are wrapped in their own bindings. Invalidation
 * sets a single flag, and executeBindings only clears it since no expressions are bound.
 */
package fr.valnodor.aoc2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import es.valnodor.sephoraspain.R;

public class FragmentCollectionPointMapBindingImpl extends FragmentCollectionPointMapBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 0 to 3 are the root and the three included layouts, so only slots 4 and 5 are
        // looked up by id here.
        sViewsWithIds = new SparseIntArray();
        // R here is es.valnodor.sephoraspain.R, while the map view id is taken from
        // fr.valnodor.aoc2.R, so both R classes must define their ids.
        sViewsWithIds.put(R.id.map_relative_layout, 4);
        sViewsWithIds.put(fr.valnodor.aoc2.R.id.collection_point_map_view, 5);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView01;
    @Nullable
    private final fr.valnodor.aoc2.databinding.CollectionPointSearchMessageBinding mboundView02;
    @Nullable
    private final fr.valnodor.aoc2.databinding.CollectionPointsOopsBinding mboundView0;
    @Nullable
    private final fr.valnodor.aoc2.databinding.WaitGrayOverlayBlackSpinnerLayoutBinding mboundView03;

    public FragmentCollectionPointMapBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 6 is the highest slot, 5, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentCollectionPointMapBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass order: map view first from slot 5, then the wrapper from
        // slot 4.
        super(bindingComponent, root, 0
            , (com.google.android.gms.maps.MapView) bindings[5]
            , (fr.valnodor.aoc2.ui.custom.map.MapWrapperLayout) bindings[4]
            );
        // Each include binding is created only when mapBindings filled its slot; slot 1 is the
        // oops layout, stored in mboundView0.
        this.mboundView0 = (bindings[1] != null) ? fr.valnodor.aoc2.databinding.CollectionPointsOopsBinding.bind((android.view.View) bindings[1]) : null;
        this.mboundView01 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag used to find the root once the root is held in a field.
        this.mboundView01.setTag(null);
        this.mboundView02 = (bindings[2] != null) ? fr.valnodor.aoc2.databinding.CollectionPointSearchMessageBinding.bind((android.view.View) bindings[2]) : null;
        this.mboundView03 = (bindings[3] != null) ? fr.valnodor.aoc2.databinding.WaitGrayOverlayBlackSpinnerLayoutBinding.bind((android.view.View) bindings[3]) : null;
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0x1 is the only flag; it makes hasPendingBindings report a pending pass
                // after invalidation.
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
        // With no declared variables, every id is reported as accepted and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so changes never mark the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // No expressions exist, so a pass only resets the flags.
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
