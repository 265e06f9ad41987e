/*
 * Connects the store details layout to its views. Static tables assign 44 layout slots to the
 * included toolbar, optional child layouts and identified views, and the constructor hands these
 * to the superclass and creates three click listeners with source ids 1 to 3. Three dirty bits
 * under the object's lock track state: 0x1 when the observed toolbar reports a whole change, 0x2
 * when a view model is set, and 0x4 for a full invalidation. executeBindings attaches the click
 * listeners only on a full pass. Each click comes back through _internalCallbackOnClick, which
 * reads the current view model at click time.
 */
package fr.valnodor.aoc2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fr.valnodor.aoc2.BR;
import fr.valnodor.aoc2.R;

public class ActivityStoreDetailsBindingImpl extends ActivityStoreDetailsBinding implements fr.valnodor.aoc2.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The 44 slots match the count passed to mapBindings: slot 8 is the included toolbar, and
        // slots 6, 7 and 9 to 43 come from sViewsWithIds.
        sIncludes = new ViewDataBinding.IncludedLayouts(44);
        sIncludes.setIncludes(0, 
            new String[] {"main_white_toolbar"},
            new int[] {8},
            new int[] {fr.valnodor.aoc2.R.layout.main_white_toolbar});
        {
            sViewsWithIds = new android.util.SparseIntArray();
            // Slots 6 and 7 are wrapped in child bindings by the constructor only when the view
            // was found.
            sViewsWithIds.put(es.valnodor.sephoraspain.R.id.included_bottom_button, 6);
            sViewsWithIds.put(R.id.included_oops, 7);
            sViewsWithIds.put(R.id.tv_address, 9);
            sViewsWithIds.put(R.id.tv_city, 10);
            sViewsWithIds.put(R.id.tv_attention_message, 11);
            sViewsWithIds.put(R.id.view1, 12);
            sViewsWithIds.put(R.id.favorite_store_iv, 13);
            sViewsWithIds.put(R.id.bt_open_map_direction, 14);
            sViewsWithIds.put(R.id.ll_expandable_layout, 15);
            sViewsWithIds.put(R.id.v_second_separator, 16);
            sViewsWithIds.put(R.id.ll_indicator_day_layout, 17);
            sViewsWithIds.put(R.id.open_close_icon_indicator, 18);
            sViewsWithIds.put(R.id.tv_current_day, 19);
            sViewsWithIds.put(R.id.expand_working_days_btn, 20);
            sViewsWithIds.put(R.id.tv_days_2, 21);
            sViewsWithIds.put(R.id.tv_days_3, 22);
            sViewsWithIds.put(R.id.tv_days_4, 23);
            sViewsWithIds.put(R.id.tv_days_5, 24);
            sViewsWithIds.put(R.id.tv_days_6, 25);
            sViewsWithIds.put(R.id.tv_days_7, 26);
            sViewsWithIds.put(R.id.barrier, 27);
            sViewsWithIds.put(R.id.tv_opening_hours_2, 28);
            sViewsWithIds.put(R.id.tv_opening_hours_3, 29);
            sViewsWithIds.put(R.id.tv_opening_hours_4, 30);
            sViewsWithIds.put(R.id.tv_opening_hours_5, 31);
            sViewsWithIds.put(R.id.tv_opening_hours_6, 32);
            sViewsWithIds.put(R.id.tv_opening_hours_7, 33);
            sViewsWithIds.put(R.id.v_third_separator, 34);
            sViewsWithIds.put(R.id.ll_exceptional_day_layout, 35);
            sViewsWithIds.put(R.id.opening_closing_days_title, 36);
            sViewsWithIds.put(R.id.expand_exceptional_days_btn, 37);
            sViewsWithIds.put(R.id.tv_exceptional_openings_and_closing_days, 38);
            sViewsWithIds.put(R.id.v_fourth_separator, 39);
            sViewsWithIds.put(R.id.pager_container, 40);
            sViewsWithIds.put(R.id.tv_service_title, 41);
            sViewsWithIds.put(R.id.vp_service_pager, 42);
            sViewsWithIds.put(es.valnodor.sephoraspain.R.id.dot_indicator, 43);
        }
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final fr.valnodor.aoc2.databinding.WaitGrayOverlayBlackSpinnerLayoutBinding mboundView4;
    // listeners
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback3;

    // state
    private long mDirtyFlags = -1L;
    public ActivityStoreDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns the 44-slot array that the private constructor casts, so any change
        // to the slot numbers must be matched in both static tables.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 44, sIncludes, sViewsWithIds));
    }
    private ActivityStoreDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 1 reserves observed field 0, which onFieldChange treats as the toolbar
        // binding. The arguments must follow the superclass constructor's parameter order, and
        // each cast picks the slot the tables assigned; for example, bindings[43] is the dot
        // indicator and bindings[42] the service pager.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.Barrier) bindings[27]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.LinearLayout) bindings[2]
            , (fr.valnodor.aoc2.ui.custom.pager2indicator.Pager2Indicator) bindings[43]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[3]
            , (fr.valnodor.aoc2.databinding.MainWhiteToolbarBinding) bindings[8]
            , (bindings[6] != null) ? fr.valnodor.aoc2.databinding.BottomBlackButtonLayoutBinding.bind((View) bindings[6]) : null
            , (bindings[7] != null) ? fr.valnodor.aoc2.databinding.StoreOopsNoFavoriteStoreBinding.bind((View) bindings[7]) : null
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.TextView) bindings[36]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[40]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[41]
            , (android.view.View) bindings[39]
            , (android.view.View) bindings[16]
            , (android.view.View) bindings[34]
            , (android.view.View) bindings[12]
            , (androidx.viewpager2.widget.ViewPager2) bindings[42]
            );
        // Clears the tags that mapBindings used to find these four views.
        this.callLl.setTag(null);
        this.favoriLl.setTag(null);
        this.gotoLl.setTag(null);
        // include5 is the toolbar from slot 8, set by the superclass. Registering it as a child
        // lets invalidateAll, hasPendingBindings and executeBindings reach it.
        setContainedBinding(this.include5);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The overlay binding is built from slot 5 only when that view exists; otherwise the field
        // stays null.
        Object temp0 = bindings[5];
        this.mboundView4 = (temp0 != null) ? fr.valnodor.aoc2.databinding.WaitGrayOverlayBlackSpinnerLayoutBinding.bind((View) temp0) : null;
        this.openingHoursDaysCl.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new fr.valnodor.aoc2.generated.callback.OnClickListener(this, 2);
        mCallback5 = new fr.valnodor.aoc2.generated.callback.OnClickListener(this, 3);
        mCallback3 = new fr.valnodor.aoc2.generated.callback.OnClickListener(this, 1);
        // Runs after the listeners exist, and the 0x4 bit it sets is what makes the first pass
        // attach them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing drops bits 0x1 and 0x2, which is harmless because
                // executeBindings only tests 0x4.
                mDirtyFlags = 0x4L;
        }
        // The toolbar is invalidated too, so both levels have work on the next pass.
        include5.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A pass is pending while any bit remains, or while the toolbar has its own work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (include5.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the only variable accepted; any other id returns false.
        if (1 == variableId) {
            setViewModel((fr.valnodor.aoc2.ui.store.details.StoreDetailsActivityViewModelImpl) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable fr.valnodor.aoc2.ui.store.details.StoreDetailsActivityViewModelImpl ViewModel) {
        // Stores the model, sets bit 0x2, notifies property 1 (the same id setVariable takes) and
        // schedules a rebind. Because click handlers read mViewModel directly, clicks switch to
        // the new model at once, without waiting for the pass.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the toolbar binding observes with the same owner.
        include5.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is handled; any other id returns false, which means no rebind is
        // requested.
        switch (localFieldId) {
            case 0 :
                return onChangeIncluded5((fr.valnodor.aoc2.databinding.MainWhiteToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncluded5(fr.valnodor.aoc2.databinding.MainWhiteToolbarBinding Included5, int fieldId) {
        // Only a whole-object change of the toolbar (BR._all) sets bit 0x1 and asks for a rebind.
        // Changes to single properties return false.
        if (fieldId == BR._all) {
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
        synchronized(this) {
            // Flags are copied and cleared in one locked step. A change that arrives during the
            // pass then sets fresh bits and leads to another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        fr.valnodor.aoc2.ui.store.details.StoreDetailsActivityViewModelImpl viewModel = mViewModel;
        // Listeners are attached only on a full pass, after the constructor or a later
        // invalidateAll. Setting a model (0x2) alone does not reattach them; the handlers pick up
        // the new model anyway.
        if ((dirtyFlags & 0x4L) != 0) {
            this.callLl.setOnClickListener(mCallback4);
            this.favoriLl.setOnClickListener(mCallback3);
            this.gotoLl.setOnClickListener(mCallback5);
        }
        // The toolbar's own pass runs every time, whatever bits were set.
        executeBindingsOn(include5);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each case copies mViewModel into a local before testing it, so the null check and the
        // call see the same object. A click while no model is set does nothing.
        switch(sourceId) {
            case 2: {
                // localized variable for null pointer check
                fr.valnodor.aoc2.ui.store.details.StoreDetailsActivityViewModelImpl viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onClickOnCall(callbackArg_0);
                }
                break;
            }
            case 3: {
                // localized variable for null pointer check
                fr.valnodor.aoc2.ui.store.details.StoreDetailsActivityViewModelImpl viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onClickOnMapDirection(callbackArg_0);
                }
                break;
            }
            case 1: {
                // localized variable for null pointer check
                fr.valnodor.aoc2.ui.store.details.StoreDetailsActivityViewModelImpl viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onClickOnAddToFavorites(callbackArg_0);
                }
                break;
            }
        }
    }
}
