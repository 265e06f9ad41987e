/*
 * Wires the activity_product_details layout to its view model. The constructor maps the inflated
 * tree into a 24-slot array, hands the slots to the base class, binds four nested layouts and
 * creates three click callbacks. A long of dirty bits records what needs rebinding: bits 0 and 1
 * mark changes in the two included toolbar bindings, bit 2 a new view model, and bit 3 a full
 * pass. executeBindings takes and clears these bits under the object's lock. Each of the three
 * buttons ends in the view model's onClick, and the model is read at click time, so replacing it
 * needs no re-wiring.
 */
package fr.valnodor.aoc2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.generated.callback.OnClickListener;

public class ActivityProductDetailsBindingImpl extends ActivityProductDetailsBinding implements fr.valnodor.aoc2.generated.callback.OnClickListener.Listener {

    /**
     * Slot 0, the root, includes two layouts whose bindings go into slots 8 and 9. This is how
     * toolbar and toolbarSpecialBrand are created.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(24);
        sIncludes.setIncludes(0, 
            new String[] {"custom_transparent_toolbar", "custom_black_toolbar_black"},
            new int[] {8, 9},
            new int[] {R.layout.custom_transparent_toolbar, R.layout.custom_black_toolbar_black});
        // Maps view ids to fixed slots 10 to 23 in the bindings array. Slots 1 to 7 are not listed
        // here; mapBindings finds them from the layout's binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(es.valnodor.sephoraspain.R.id.fl_white_toolbar_vale, 10);
        sViewsWithIds.put(R.id.cl_footer_container, 11);
        sViewsWithIds.put(R.id.cl_bottom_container, 12);
        sViewsWithIds.put(es.valnodor.sephoraspain.R.id.cstb_add_to_basket, 13);
        sViewsWithIds.put(es.valnodor.sephoraspain.R.id.ll_variant_prices_container, 14);
        sViewsWithIds.put(es.valnodor.sephoraspain.R.id.tv_variant_actual_price, 15);
        sViewsWithIds.put(R.id.ll_old_price_and_percent, 16);
        sViewsWithIds.put(es.valnodor.sephoraspain.R.id.tv_variant_old_price, 17);
        sViewsWithIds.put(es.valnodor.sephoraspain.R.id.tv_price_discount, 18);
        sViewsWithIds.put(es.valnodor.sephoraspain.R.id.tv_price_per_unit_pdp, 19);
        sViewsWithIds.put(R.id.barrier_prices, 20);
        sViewsWithIds.put(es.valnodor.sephoraspain.R.id.csv_sliding_variants_ml_selector, 21);
        sViewsWithIds.put(es.valnodor.sephoraspain.R.id.rv_variants_details, 22);
        sViewsWithIds.put(R.id.barrier_toolbars, 23);
    }
    /**
     * Bindings of layouts nested at slots 4 to 7. Each stays null when mapBindings left its slot
     * empty.
     */
    private final ProductDetailsMainViewLayoutBinding mboundView0;
    private final ProductDetailsShadesViewLayoutBinding mboundView01;
    private final WaitTranslucentBlackOverlayWhiteSpinnerLayoutBinding mboundView02;
    private final WaitGrayOverlayBlackSpinnerLayoutBinding mboundView03;
    /**
     * Callback ids: 1 is btnSelectStore, 2 is btnChangeStore and 3 is btnNotifyMe. The numbers in
     * the field names do not match these ids.
     */
    private final View.OnClickListener mCallback8;
    private final View.OnClickListener mCallback6;
    private final View.OnClickListener mCallback7;

    /**
     * Public entry point: it first resolves all 24 slots, then delegates to the private
     * constructor so the base class receives typed views.
     */
    public ActivityProductDetailsBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private ActivityProductDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the count of observed local fields, the two included toolbar bindings, which are
        // ids 0 and 1 in onFieldChange. Each cast takes the slot fixed by the static maps; for
        // example, bindings[20] is barrier_prices and bindings[8] is the transparent toolbar.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.Barrier) bindings[20]
            , (androidx.constraintlayout.widget.Barrier) bindings[23]
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (fr.valnodor.aoc2.ui.custom.spinnertextbutton.CustomSpinnerTextButton) bindings[13]
            , (fr.valnodor.aoc2.ui.custom.slidingview.CustomSlidingView) bindings[21]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[22]
            , (fr.valnodor.aoc2.databinding.CustomTransparentToolbarBinding) bindings[8]
            , (fr.valnodor.aoc2.databinding.CustomBlackToolbarBlackBinding) bindings[9]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[17]
            );
        // Clears the binding tags that were used to find these views during mapping.
        this.btnChangeStore.setTag(null);
        this.btnNotifyMe.setTag(null);
        this.btnSelectStore.setTag(null);
        this.clMain.setTag(null);
        // bind() on each nested root builds that layout's own binding object.
        this.mboundView0 = bindings[4] != null ? ProductDetailsMainViewLayoutBinding.bind((android.view.View) bindings[4]) : null;
        this.mboundView01 = bindings[5] != null ? ProductDetailsShadesViewLayoutBinding.bind((android.view.View) bindings[5]) : null;
        this.mboundView02 = bindings[6] != null ? WaitTranslucentBlackOverlayWhiteSpinnerLayoutBinding.bind((android.view.View) bindings[6]) : null;
        this.mboundView03 = bindings[7] != null ? WaitGrayOverlayBlackSpinnerLayoutBinding.bind((android.view.View) bindings[7]) : null;
        // Marks this binding as the container of the two included bindings, so their rebind
        // requests go through this one.
        setContainedBinding(this.toolbar);
        setContainedBinding(this.toolbarSpecialBrand);
        setRootTag(root);
        // listeners
        mCallback8 = new OnClickListener(this, 3);
        mCallback6 = new OnClickListener(this, 1);
        mCallback7 = new OnClickListener(this, 2);
        // Sets bit 3, so the first executeBindings attaches the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR. Dropping bits 0 to 2 loses nothing, because
                // executeBindings tests only bit 3 and runs the children on every pass anyway.
                mDirtyFlags = 0x8L;
        }
        toolbar.invalidateAll();
        toolbarSpecialBrand.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending if any own bit is set or either included toolbar still has work. The checks
            // stop at the first hit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        if (toolbarSpecialBrand.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the id that setViewModel reports through notifyPropertyChanged. Any other id
        // returns false, so the caller can tell the variable was not set.
        if (1 == variableId) {
            setViewModel((fr.valnodor.aoc2.ui.productdetails.ProductDetailsActivityViewModelImpl) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable fr.valnodor.aoc2.ui.productdetails.ProductDetailsActivityViewModelImpl ViewModel) {
        // The field is written before bit 2 is set, so a rebind that sees the bit also sees the
        // new model. Bit 2 alone changes no view in executeBindings; clicks pick up the model
        // directly.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passes the same lifecycle owner to both included bindings, so their LiveData observation
        // follows the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
        toolbarSpecialBrand.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId follows the order of the observed fields: 0 is toolbar and 1 is
        // toolbarSpecialBrand. Any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((fr.valnodor.aoc2.databinding.CustomTransparentToolbarBinding) object, fieldId);
            case 1 :
                return onChangeToolbarSpecialBrand((fr.valnodor.aoc2.databinding.CustomBlackToolbarBlackBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(fr.valnodor.aoc2.databinding.CustomTransparentToolbarBinding Toolbar, int fieldId) {
        // Only field id 0 sets bit 0 and reports a change. Other field ids from the toolbar
        // binding are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbarSpecialBrand(fr.valnodor.aoc2.databinding.CustomBlackToolbarBlackBinding ToolbarSpecialBrand, int fieldId) {
        // Same rule as onChangeToolbar, but it sets bit 1.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock. A change that arrives during this pass
        // therefore sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        fr.valnodor.aoc2.ui.productdetails.ProductDetailsActivityViewModelImpl viewModel = mViewModel;
        // Listeners are set only on a full pass. For example, after only setViewModel, dirtyFlags
        // is 0x4 and this block is skipped.
        if ((dirtyFlags & 0x8L) != 0) {
            this.btnChangeStore.setOnClickListener(mCallback7);
            this.btnNotifyMe.setOnClickListener(mCallback8);
            this.btnSelectStore.setOnClickListener(mCallback6);
        }
        // The included bindings are executed on every pass, whichever bits were set.
        executeBindingsOn(toolbar);
        executeBindingsOn(toolbarSpecialBrand);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        boolean viewModelNonNull1 = false;
        // Each case copies mViewModel into a local before the null check, so the call cannot hit a
        // model cleared in between. With no view model the click is dropped. All three ids call
        // the same onClick, which tells the buttons apart by the view passed in.
        switch(sourceId) {
            case 3: {
                // localize variables for thread safety
                fr.valnodor.aoc2.ui.productdetails.ProductDetailsActivityViewModelImpl viewModel = mViewModel;
                viewModelNonNull1 = (viewModel) != (null);
                if (viewModelNonNull1) {


                    viewModel.onClick(callbackArg_0);
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                fr.valnodor.aoc2.ui.productdetails.ProductDetailsActivityViewModelImpl viewModel = mViewModel;
                viewModelNonNull1 = (viewModel) != (null);
                if (viewModelNonNull1) {


                    viewModel.onClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                fr.valnodor.aoc2.ui.productdetails.ProductDetailsActivityViewModelImpl viewModel = mViewModel;
                viewModelNonNull1 = (viewModel) != (null);
                if (viewModelNonNull1) {


                    viewModel.onClick(callbackArg_0);
                }
                break;
            }
        }
    }
    /**
     * Starts as all ones, but the constructor's invalidateAll replaces it with 0x8 before the
     * first binding pass.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): toolbarSpecialBrand
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
