/*
 * Connects the store searching layout to its views and accepts the same view model type as the
 * store screen. Static tables assign 7 layout slots, and the constructor casts them into the
 * superclass fields and registers the included toolbar as a child. A single dirty bit guarded by
 * the object's lock marks a pending pass. The toolbar is the only part invalidated, given a
 * lifecycle owner and rebound, and no expression reads the stored view model.
 */
package fr.valnodor.aoc2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fr.valnodor.aoc2.R;

public class ActivityStoreSearchingBindingImpl extends ActivityStoreSearchingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The 7 slots match mapBindings: slot 1 is the included toolbar, slots 2 to 6 are the
        // identified views below, and slot 0 is cast to the content layout.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"main_white_toolbar"},
            new int[] {1},
            new int[] {fr.valnodor.aoc2.R.layout.main_white_toolbar});
        {
            sViewsWithIds = new android.util.SparseIntArray();
            sViewsWithIds.put(R.id.search_bar_container, 2);
            sViewsWithIds.put(es.valnodor.sephoraspain.R.id.sv_search_bar, 3);
            sViewsWithIds.put(R.id.tab_layout, 4);
            sViewsWithIds.put(R.id.store_pager, 5);
            sViewsWithIds.put(es.valnodor.sephoraspain.R.id.rv_places_suggestions, 6);
        }
    }
    // views
    @NonNull
    private final fr.valnodor.aoc2.databinding.MainWhiteToolbarBinding mboundView01;

    // state
    private long mDirtyFlags = -1L;
    public ActivityStoreSearchingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The returned array is cast slot by slot in the private constructor, so the indices must
        // stay in step with both static tables.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityStoreSearchingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No locally observed fields are reserved, which is why onFieldChange always returns
        // false.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.LinearLayout) bindings[2]
            , (fr.valnodor.aoc2.ui.custom.viewpager.CustomViewPager) bindings[5]
            , (fr.valnodor.aoc2.ui.custom.searchbar.SearchBarView) bindings[3]
            , (com.google.android.material.tabs.TabLayout) bindings[4]
            );
        // Clears the tag that mapBindings used to locate the content layout.
        this.clStoreActivityContent.setTag(null);
        this.mboundView01 = (fr.valnodor.aoc2.databinding.MainWhiteToolbarBinding) bindings[1];
        // The toolbar from slot 1 becomes a child binding, so it can be invalidated, given a
        // lifecycle owner and rebound from here.
        setContainedBinding(this.mboundView01);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit used; any nonzero value means a pass is due.
                mDirtyFlags = 0x2L;
        }
        mboundView01.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending also covers work queued inside the toolbar.
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the only accepted variable; any other id returns false so the caller knows it
        // was ignored.
        if (1 == variableId) {
            setViewModel((fr.valnodor.aoc2.ui.store.main.StoreActivityViewModelImpl) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable fr.valnodor.aoc2.ui.store.main.StoreActivityViewModelImpl ViewModel) {
        // Only stores the model; no flag is set and no rebind is scheduled.
        this.mViewModel = ViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView01.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // After the flags are cleared, the toolbar is the only binding with work to run.
            mDirtyFlags = 0;
        }
        executeBindingsOn(mboundView01);
    }
}
