/*
 * Concrete binding for activity_collection_point. One walk over the view tree collects the root
 * and four views by id, and these go to the parent constructor. A single dirty-flag word tracks
 * pending work: invalidateAll sets it and requests a rebind, hasPendingBindings tests it, and
 * executeBindings clears it without writing to any view.
 */
package fr.valnodor.aoc2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityCollectionPointBindingImpl extends ActivityCollectionPointBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 is kept for the root, so the
        // ids use slots 1 to 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(fr.valnodor.aoc2.R.id.collection_point_pager, 1);
        sViewsWithIds.put(fr.valnodor.aoc2.R.id.in_bottom_button, 2);
        sViewsWithIds.put(fr.valnodor.aoc2.R.id.rv_places_suggestions, 3);
        sViewsWithIds.put(fr.valnodor.aoc2.R.id.tab_collection_point_layout, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityCollectionPointBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // An array length of 5 covers the root plus the four mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityCollectionPointBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.viewpager.widget.ViewPager) bindings[1]
            , (bindings[2] != null) ? fr.valnodor.aoc2.databinding.BottomBlackButtonLayoutBinding.bind((View) bindings[2]) : null
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.google.android.material.tabs.TabLayout) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the layout tag on the root view; setRootTag then records this binding on root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Field initializers run after super(...) returns, so mDirtyFlags holds all ones here
        // until this call sets it to 0x2.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x2 is set, and any non-zero value makes hasPendingBindings report
                // true.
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
        // Any other id returns false, so callers can tell that the variable does not belong to
        // this layout.
        if (fr.valnodor.aoc2.BR.viewModel == variableId) {
            setViewModel((fr.valnodor.aoc2.ui.collectionpoint.main.CollectionPointActivityViewModelImpl) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable fr.valnodor.aoc2.ui.collectionpoint.main.CollectionPointActivityViewModelImpl ViewModel) {
        // Stores the view model only; the dirty flags are left as they are.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 there are no observed fields, so no change is ever
        // reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing under the lock pairs with the locked read in hasPendingBindings.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
