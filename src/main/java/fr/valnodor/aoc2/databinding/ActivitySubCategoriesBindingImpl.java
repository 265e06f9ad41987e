/*
 * Binds the sub-categories activity layout. A static table maps layout slots to view ids and to
 * one included toolbar layout, and mapBindings fills a 7-entry array from the root view. The
 * private constructor passes those slots to the parent class and binds the other included layouts
 * itself. Rebinding is driven by a long of dirty bits guarded by this object's lock: invalidateAll
 * sets them, the toolbar's change callback adds a bit, and executeBindings clears them and rebinds
 * the toolbar. The view model is only stored, and no binding step here reads it.
 */
package fr.valnodor.aoc2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fr.valnodor.aoc2.R;

public class ActivitySubCategoriesBindingImpl extends ActivitySubCategoriesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven slots in total; slot 0, the root, contains the main_white_toolbar include, whose
        // binding lands in slot 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"main_white_toolbar"},
            new int[] {5},
            new int[] {R.layout.main_white_toolbar});
        // Views found by id go to fixed slots: the search bar to 4 and the recycler view to 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.search_bar, 4);
        sViewsWithIds.put(R.id.rv_sub_categories_recycler_view, 6);
    }
    // views
    @Nullable
    private final fr.valnodor.aoc2.databinding.WaitOverlayLayoutBinding mboundView0;
    @Nullable
    private final fr.valnodor.aoc2.databinding.BottomNavigationLayoutBinding mboundView01;
    @Nullable
    private final fr.valnodor.aoc2.databinding.SearchSuggestionLayoutBinding mboundView02;

    public ActivitySubCategoriesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and returns an array indexed by the slot numbers set up
        // in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivitySubCategoriesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; field 0 is the toolbar, matching the case
        // in onFieldChange. Slot 4 is wrapped in a search layout binding only when present, so
        // that field may be null.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (bindings[4] != null) ? fr.valnodor.aoc2.databinding.SearchLayoutBinding.bind((View) bindings[4]) : null
            , (androidx.constraintlayout.motion.widget.MotionLayout) bindings[0]
            , (fr.valnodor.aoc2.databinding.MainWhiteToolbarBinding) bindings[5]
            );
        // Slots 1 to 3 are bound only when mapBindings filled them; otherwise the field stays
        // null.
        this.mboundView0 = (bindings[1] != null) ? fr.valnodor.aoc2.databinding.WaitOverlayLayoutBinding.bind((View) bindings[1]) : null;
        this.mboundView01 = (bindings[2] != null) ? fr.valnodor.aoc2.databinding.BottomNavigationLayoutBinding.bind((View) bindings[2]) : null;
        this.mboundView02 = (bindings[3] != null) ? fr.valnodor.aoc2.databinding.SearchSuggestionLayoutBinding.bind((View) bindings[3]) : null;
        this.subcategoriesContainer.setTag(null);
        // Registers the toolbar as a child binding so its pending bindings run through this one.
        setContainedBinding(this.toolbar);
        setRootTag(root);
        // Replaces the all-ones initial flags with the invalidate bit and schedules the first
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 marks a full invalidation, separate from the toolbar-change bit 0x1 set
                // in onChangeToolbar.
                mDirtyFlags = 0x4L;
        }
        // The toolbar is invalidated as well, because executeBindings reaches it only through
        // executeBindingsOn.
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock the writers use, so a flag set on another thread is seen.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included toolbar also counts as pending here.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id other than 1 returns false, so callers can tell the variable was not accepted.
        boolean variableSet = true;
        // 1 is the id of the viewModel variable
        if (1 == variableId) {
            setViewModel((fr.valnodor.aoc2.ui.shop.main.bysubcategories.SubCategoriesViewModelImpl) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable fr.valnodor.aoc2.ui.shop.main.bysubcategories.SubCategoriesViewModelImpl ViewModel) {
        // Only stores the reference: nothing is notified and no rebind is requested.
        this.mViewModel = ViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed down so the included toolbar's bindings follow the same lifecycle owner.
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the toolbar, the only observed field; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((fr.valnodor.aoc2.databinding.MainWhiteToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(fr.valnodor.aoc2.databinding.MainWhiteToolbarBinding Toolbar, int fieldId) {
        // Only a whole-object change (fieldId 0) dirties this binding; other property ids return
        // false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the toolbar rebinds, so a change arriving during
            // executeBindingsOn sets fresh bits for another pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
