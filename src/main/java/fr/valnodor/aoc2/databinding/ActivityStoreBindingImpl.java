/*
 * Connects the store screen layout to its views. Static tables tell mapBindings which slot of the
 * bindings array each included toolbar and each identified view lands in. The constructor casts
 * those slots into the superclass fields and wires the child bindings. A dirty-flag word guarded
 * by the object's lock records whether a binding pass is pending. Only the toolbar child binding
 * takes part in invalidation, lifecycle forwarding and rebinding, and no expression here reads the
 * stored view model.
 */
package fr.valnodor.aoc2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fr.valnodor.aoc2.R;

public class ActivityStoreBindingImpl extends ActivityStoreBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The 8 slots match the count passed to mapBindings: slot 2 is the included toolbar, slots
        // 3 to 7 are the identified views below, and the constructor reads slot 0 as the content
        // layout and slot 1 as an optional bottom navigation view.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"main_white_toolbar"},
            new int[] {2},
            new int[] {fr.valnodor.aoc2.R.layout.main_white_toolbar});
        {
            sViewsWithIds = new android.util.SparseIntArray();
            sViewsWithIds.put(R.id.search_bar_container, 3);
            sViewsWithIds.put(es.valnodor.sephoraspain.R.id.sv_search_bar, 4);
            sViewsWithIds.put(R.id.tab_layout, 5);
            sViewsWithIds.put(R.id.store_pager, 6);
            sViewsWithIds.put(es.valnodor.sephoraspain.R.id.rv_places_suggestions, 7);
        }
    }
    // views
    @NonNull
    private final fr.valnodor.aoc2.databinding.MainWhiteToolbarBinding mboundView01;
    @Nullable
    private final fr.valnodor.aoc2.databinding.BottomNavigationLayoutBinding mboundView1;

    // state
    private long mDirtyFlags = -1L;
    public ActivityStoreBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns the array that the private
        // constructor casts slot by slot, so the indices here must stay in step with sIncludes and
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityStoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of locally observed fields, which is why onFieldChange has nothing
        // to handle.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.LinearLayout) bindings[3]
            , (fr.valnodor.aoc2.ui.custom.viewpager.CustomViewPager) bindings[6]
            , (fr.valnodor.aoc2.ui.custom.searchbar.SearchBarView) bindings[4]
            , (com.google.android.material.tabs.TabLayout) bindings[5]
            );
        // Clears the tag that mapBindings used to locate this view.
        this.clStoreActivityContent.setTag(null);
        this.mboundView01 = (fr.valnodor.aoc2.databinding.MainWhiteToolbarBinding) bindings[2];
        // Registers the toolbar from slot 2 as a child of this binding.
        setContainedBinding(this.mboundView01);
        Object temp0 = bindings[1];
        // Slot 1 can be null, and in that case no bottom navigation binding is created and the
        // field stays null.
        this.mboundView1 = (temp0 != null) ? fr.valnodor.aoc2.databinding.BottomNavigationLayoutBinding.bind((View)temp0) : null;
        setRootTag(root);
        // Runs last so every field above is set before the first rebind is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit ever set, so any nonzero value simply means a pass is due.
                mDirtyFlags = 0x2L;
        }
        // The toolbar is invalidated as well, so the next pass has work at both levels.
        mboundView01.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending means either this binding's flags are nonzero or the toolbar still has work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the only variable this layout accepts; any other id returns false so the caller
        // knows it was not consumed.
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
        // Only stores the model: no flag is set and no rebind is requested.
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
            // Clearing the flags and then running only the toolbar is the whole pass, because no
            // view here depends on the model.
            mDirtyFlags = 0;
        }
        executeBindingsOn(mboundView01);
    }
}
