/*
 * Concrete binding for the wishlist products layout, built in two steps. The public constructor
 * runs mapBindings over the root into a 12-slot array, using the static include and id tables. The
 * private constructor casts or binds each slot and passes the main views to the parent. Only the
 * included toolbar is observed: its whole-object changes set a bit in mDirtyFlags, invalidateAll
 * sets another bit and invalidates the toolbar, and executeBindings clears the bits and rebinds
 * the toolbar, with every flag access taking this object's lock. The view model is stored, but no
 * binding step reads it.
 */
package fr.valnodor.aoc2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fr.valnodor.aoc2.R;

public class ActivityWishlistProductsBindingImpl extends ActivityWishlistProductsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 1, the wishlist container, holds the toolbar include, whose binding sits in slot 9.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(1, 
            new String[] {"main_white_toolbar"},
            new int[] {9},
            new int[] {R.layout.main_white_toolbar});
        sViewsWithIds = new SparseIntArray();
        // Some ids come from the es.valnodor.sephoraspain R class and others from
        // fr.valnodor.aoc2.R; both map into the same slot array.
        sViewsWithIds.put(es.valnodor.sephoraspain.R.id.included_bottom_button, 3);
        // Id lookups fill slots 3, 8, 10 and 11; the includes in slots 3 and 8 are then wrapped by
        // bind calls in the constructor.
        sViewsWithIds.put(es.valnodor.sephoraspain.R.id.bottom_navigation_bar_include, 8);
        sViewsWithIds.put(R.id.tv_wishlist_count, 10);
        sViewsWithIds.put(es.valnodor.sephoraspain.R.id.rv_wishlist, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final fr.valnodor.aoc2.databinding.WaitTranslucentGrayOverlayBlackSpinnerLayoutBinding mboundView1;
    @Nullable
    private final fr.valnodor.aoc2.databinding.EmptyWishlistOopsBinding mboundView11;
    @Nullable
    private final fr.valnodor.aoc2.databinding.WishlistConnectionBinding mboundView12;
    @Nullable
    private final fr.valnodor.aoc2.databinding.SlidingWishlistMenuBinding mboundView2;

    public ActivityWishlistProductsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 12 must cover the highest slot used in the static tables, which is 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityWishlistProductsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Field count 1 is the toolbar. Slots 8, 2, 3, 11, 9, 10 and 1 map in that order onto the
        // parent's parameters, so a change to the layout slots means reordering these casts.
        super(bindingComponent, root, 1
            , (bindings[8] != null) ? fr.valnodor.aoc2.databinding.BottomNavigationLayoutBinding.bind((View) bindings[8]) : null
            , (fr.valnodor.aoc2.ui.custom.slidingview.CustomSlidingView) bindings[2]
            , (bindings[3] != null) ? fr.valnodor.aoc2.databinding.BottomBlackButtonLayoutBinding.bind((View) bindings[3]) : null
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (fr.valnodor.aoc2.databinding.MainWhiteToolbarBinding) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            );
        this.csvSlidingWishlistProduct.setTag(null);
        // Slot 0 is the root layout, kept privately alongside the public container in slot 1.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Slots 4 to 7 are includes bound only when present. Slot 5 becomes mboundView1 and slot 4
        // becomes mboundView2, so the field suffixes do not follow the slot numbers.
        this.mboundView1 = (bindings[5] != null) ? fr.valnodor.aoc2.databinding.WaitTranslucentGrayOverlayBlackSpinnerLayoutBinding.bind((View) bindings[5]) : null;
        this.mboundView11 = (bindings[6] != null) ? fr.valnodor.aoc2.databinding.EmptyWishlistOopsBinding.bind((View) bindings[6]) : null;
        this.mboundView12 = (bindings[7] != null) ? fr.valnodor.aoc2.databinding.WishlistConnectionBinding.bind((View) bindings[7]) : null;
        this.mboundView2 = (bindings[4] != null) ? fr.valnodor.aoc2.databinding.SlidingWishlistMenuBinding.bind((View) bindings[4]) : null;
        // Registers the toolbar so its rebinds run under this binding.
        setContainedBinding(this.toolbar);
        this.wishlistContainer.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidate-all bit and 0x1 the toolbar bit; executeBindings clears
                // both the same way.
                mDirtyFlags = 0x4L;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checked while holding the lock; the toolbar is queried after the lock is released.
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
        // Any id other than 1 returns false and leaves the model untouched.
        boolean variableSet = true;
        // 1 is the id of the viewModel variable
        if (1 == variableId) {
            setViewModel((fr.valnodor.aoc2.ui.wishlist.main.WishlistActivityViewModelImpl) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable fr.valnodor.aoc2.ui.wishlist.main.WishlistActivityViewModelImpl ViewModel) {
        // Plain assignment, with no change notification and no requestRebind.
        this.mViewModel = ViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the toolbar binding shares this lifecycle owner.
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the toolbar, is observed; other ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((fr.valnodor.aoc2.databinding.MainWhiteToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(fr.valnodor.aoc2.databinding.MainWhiteToolbarBinding Toolbar, int fieldId) {
        // fieldId 0 means the whole observed object changed; any other property id is ignored.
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
            // Reset first, so bits set by a change during the toolbar rebind are kept for the next
            // pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
