/*
 * Concrete binding for the products list screen. mapBindings fills a 16-slot array from the root
 * view, the constructor casts those slots into the base-class fields, and the sort button gets a
 * click listener that forwards to the view model's onSortClicked. The included toolbar is a
 * contained child, so invalidation, pending checks, the lifecycle owner and execution reach it
 * too. Dirty bits in one long, changed only under this instance's lock, drive executeBindings: 0x1
 * means the toolbar changed, 0x2 the view model was replaced, and 0x4 a full refresh.
 */
package fr.valnodor.aoc2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fr.valnodor.aoc2.R;

public class ActivityProductsListBindingImpl extends ActivityProductsListBinding implements fr.valnodor.aoc2.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, and its single include, main_white_toolbar, is placed in slot 6. 16
        // must match the size passed to mapBindings below.
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(0, 
            new String[] {"main_white_toolbar"},
            new int[] {6},
            new int[] {R.layout.main_white_toolbar});
        // Every slot from 3 to 15 except 4 and 6 is listed here. The constructor's indices must
        // agree with these numbers.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.search_bar, 3);
        sViewsWithIds.put(R.id.included_bottom_navigation, 5);
        sViewsWithIds.put(R.id.rv_products_list_recycler_view, 7);
        sViewsWithIds.put(R.id.rv_sort_option_container, 8);
        sViewsWithIds.put(R.id.rv_sort_option, 9);
        sViewsWithIds.put(R.id.iv_back_to_top, 10);
        sViewsWithIds.put(R.id.cv_filter_sort_buttons_container, 11);
        sViewsWithIds.put(R.id.ll_filter_sort_buttons_container, 12);
        sViewsWithIds.put(R.id.btn_filter, 13);
        sViewsWithIds.put(R.id.search_animate_group, 14);
        sViewsWithIds.put(R.id.sort_animate_group, 15);
    }
    // views
    @Nullable
    private final fr.valnodor.aoc2.databinding.SearchSuggestionLayoutBinding mboundView01;
    /**
     * Binding for slot 4, null when that view is absent. Like the slot 2 binding above, it is only
     * assigned in the constructor.
     */
    @Nullable
    private final fr.valnodor.aoc2.databinding.WaitOverlayLayoutBinding mboundView011;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ActivityProductsListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings scans the root once, using both tables, into a 16-element array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityProductsListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count, matching id 0 (the toolbar) in onFieldChange. Slots 3
        // and 5 hold included views whose child bindings are built only when present.
        super(bindingComponent, root, 1
            , (com.google.android.material.button.MaterialButton) bindings[13]
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (androidx.cardview.widget.CardView) bindings[11]
            , bindings[5] != null ? fr.valnodor.aoc2.databinding.BottomNavigationLayoutBinding.bind((android.view.View) bindings[5]) : null
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[12]
            , (androidx.constraintlayout.motion.widget.MotionLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.Group) bindings[14]
            , bindings[3] != null ? fr.valnodor.aoc2.databinding.SearchLayoutBinding.bind((android.view.View) bindings[3]) : null
            , (androidx.constraintlayout.widget.Group) bindings[15]
            , (fr.valnodor.aoc2.databinding.MainWhiteToolbarBinding) bindings[6]
            );
        // The sort button (slot 1) and, below, the root container (slot 0) have their tags cleared
        // after mapping. Slot 1 gets the click listener in executeBindings.
        this.btnSort.setTag(null);
        Object bindingi_0 = bindings[2];
        this.mboundView01 = bindingi_0 != null ? fr.valnodor.aoc2.databinding.SearchSuggestionLayoutBinding.bind((android.view.View) bindingi_0) : null;
        Object bindingi_1 = bindings[4];
        this.mboundView011 = bindingi_1 != null ? fr.valnodor.aoc2.databinding.WaitOverlayLayoutBinding.bind((android.view.View) bindingi_1) : null;
        this.productsListContainer.setTag(null);
        // Registers the toolbar as a child binding. This must come after super, which assigns
        // toolbar.
        setContainedBinding(this.toolbar);
        setRootTag(root);
        // listeners
        mCallback1 = new fr.valnodor.aoc2.generated.callback.OnClickListener(this, 1);
        // Schedules the first bind only after mCallback1 exists, because executeBindings attaches
        // it whenever bit 0x4 is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Resets the bits to 0x4 alone, so the next executeBindings re-attaches the sort
                // listener. The toolbar is invalidated as well.
                mDirtyFlags = 0x4L;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending when this binding has its own dirty bits or the toolbar has work of its own.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only id 1, the view model, is accepted. Other ids return false and change nothing.
        boolean variableSet = true;
        if (1 == variableId) {
            setViewModel((fr.valnodor.aoc2.ui.productslist.ProductsListActivityViewModelImpl) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable fr.valnodor.aoc2.ui.productslist.ProductsListActivityViewModelImpl ViewModel) {
        // Sets bit 0x2, reports property 1 as changed to this binding's observers, then requests a
        // rebind. The lock only guards the flag update.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passes the owner down so the toolbar child shares it.
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the toolbar, is observed; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((fr.valnodor.aoc2.databinding.MainWhiteToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(fr.valnodor.aoc2.databinding.MainWhiteToolbarBinding Toolbar, int fieldId) {
        // A whole-object change (field id 0) sets bit 0x1 and returns true; property-level changes
        // return false.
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
        long dirtyFlags = 0;
        // Snapshots and clears the bits under the lock, then works from the copy, so setters
        // running concurrently can flag a new pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        fr.valnodor.aoc2.ui.productslist.ProductsListActivityViewModelImpl viewModel = mViewModel;
        // Example: after setViewModel, dirtyFlags is 0x2 and 0x2 & 0x4 is 0, so the listener is
        // not attached again. After invalidateAll it is 0x4, and the listener is set again.
        if ((dirtyFlags & 0x4L) != 0) {
            this.btnSort.setOnClickListener(mCallback1);
        }
        // The toolbar's pending bindings run last, whatever bits were set.
        executeBindingsOn(toolbar);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Called through mCallback1, the only callback here, so sourceId is not checked. The view
        // model is read at click time, so a model set after binding is used without re-attaching
        // the listener.
        fr.valnodor.aoc2.ui.productslist.ProductsListActivityViewModelImpl viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        // With no view model set, a click does nothing.
        if (viewModelJavaLangObjectNull) {

            viewModel.onSortClicked(callbackArg_0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
