/*
 * Binds the product-set screen layout. A static table maps view ids to slots in a 38-entry array
 * that mapBindings fills from the root view, and the private constructor casts those slots into
 * the base-class fields. The included toolbar binding is a contained child, so invalidation,
 * pending-binding checks, the lifecycle owner and execution are all forwarded to it. One long of
 * dirty bits, changed only while holding this instance's lock, records what needs rebinding.
 * executeBindings clears it and only runs the toolbar's bindings, since this layout sets no values
 * on its own views.
 */
package fr.valnodor.aoc2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fr.valnodor.aoc2.R;

public class ActivityProductSetBindingImpl extends ActivityProductSetBinding  {

    /**
     * Describes the one include on the root, which is slot 0: the custom_transparent_toolbar
     * layout lands in slot 4 and becomes its own binding object.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to array slots for views that have an id but no binding expression. The
     * constructor's indices must use the same numbers.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 38 is the slot count, one past the highest index (37) used below. It must equal the size
        // passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(38);
        // The three arrays are parallel: entry i gives the include's layout name, its slot and its
        // layout resource.
        sIncludes.setIncludes(0, 
            new String[] {"custom_transparent_toolbar"},
            new int[] {4},
            new int[] {R.layout.custom_transparent_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.included_product_set_selector, 1);
        sViewsWithIds.put(es.valnodor.sephoraspain.R.id.sv_pdp_scroller, 5);
        sViewsWithIds.put(es.valnodor.sephoraspain.R.id.cl_scroll_container, 6);
        sViewsWithIds.put(es.valnodor.sephoraspain.R.id.vp_product_images, 7);
        sViewsWithIds.put(es.valnodor.sephoraspain.R.id.dot_indicator, 8);
        sViewsWithIds.put(es.valnodor.sephoraspain.R.id.tv_product_set_brand, 9);
        sViewsWithIds.put(R.id.cl_product_set_name_container, 10);
        sViewsWithIds.put(es.valnodor.sephoraspain.R.id.tv_product_set_name, 11);
        sViewsWithIds.put(es.valnodor.sephoraspain.R.id.ll_product_prices_divider, 12);
        sViewsWithIds.put(es.valnodor.sephoraspain.R.id.ll_product_prices_container, 13);
        sViewsWithIds.put(es.valnodor.sephoraspain.R.id.tv_actual_price_after_discount, 14);
        sViewsWithIds.put(es.valnodor.sephoraspain.R.id.tv_price_before_discount_with_percent, 15);
        sViewsWithIds.put(R.id.cl_product_set_description_container, 16);
        sViewsWithIds.put(R.id.tv_description_title, 17);
        sViewsWithIds.put(es.valnodor.sephoraspain.R.id.tv_long_description_text, 18);
        sViewsWithIds.put(R.id.tv_product_set_look_title, 19);
        sViewsWithIds.put(R.id.pg_loading_Product_set_looks, 20);
        sViewsWithIds.put(R.id.ll_product_set_looks_container, 21);
        sViewsWithIds.put(R.id.v_shade, 22);
        sViewsWithIds.put(R.id.fl_sliding_title_container, 23);
        sViewsWithIds.put(es.valnodor.sephoraspain.R.id.tv_sliding_title_container, 24);
        sViewsWithIds.put(es.valnodor.sephoraspain.R.id.tv_sliding_title_text, 25);
        sViewsWithIds.put(R.id.v_bottom_shadow, 26);
        sViewsWithIds.put(es.valnodor.sephoraspain.R.id.fl_white_toolbar_vale, 27);
        sViewsWithIds.put(R.id.cl_footer_container, 28);
        sViewsWithIds.put(R.id.cl_bottom_container, 29);
        sViewsWithIds.put(es.valnodor.sephoraspain.R.id.cstb_add_to_basket, 30);
        sViewsWithIds.put(R.id.cstb_validate_new_variant, 31);
        sViewsWithIds.put(R.id.btn_product_set_notify_me, 32);
        sViewsWithIds.put(R.id.ll_product_set_prices_container, 33);
        sViewsWithIds.put(R.id.tv_product_set_products_count, 34);
        sViewsWithIds.put(R.id.ll_old_price_and_percent, 35);
        sViewsWithIds.put(es.valnodor.sephoraspain.R.id.tv_product_set_actual_price, 36);
        sViewsWithIds.put(es.valnodor.sephoraspain.R.id.tv_product_set_old_price, 37);
    }
    // views
    @Nullable
    private final fr.valnodor.aoc2.databinding.WaitTranslucentBlackOverlayWhiteSpinnerLayoutBinding mboundView01;
    /**
     * Binding for slot 3, which is null when that slot was left empty. Like the slot 2 binding
     * above, it is only assigned in the constructor.
     */
    @Nullable
    private final fr.valnodor.aoc2.databinding.WaitGrayOverlayBlackSpinnerLayoutBinding mboundView011;

    /**
     * Public entry point: mapBindings walks the root once, using both static tables to fill a
     * 38-slot array, and the private constructor then unpacks it.
     */
    public ActivityProductSetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the filled slots. The 1 passed to super is the number of observed local fields,
     * matching the single id 0 (the toolbar) that onFieldChange handles.
     */
    private ActivityProductSetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.google.android.material.button.MaterialButton) bindings[32]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[29]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[28]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (fr.valnodor.aoc2.ui.custom.spinnertextbutton.CustomSpinnerTextButton) bindings[30]
            , (fr.valnodor.aoc2.ui.custom.spinnertextbutton.CustomSpinnerTextButton) bindings[31]
            , (fr.valnodor.aoc2.ui.custom.pager2indicator.Pager2Indicator) bindings[8]
            , (android.widget.FrameLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[27]
            , bindings[1] != null ? fr.valnodor.aoc2.databinding.ProductDetailsShadesViewLayoutBinding.bind((android.view.View) bindings[1]) : null
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.LinearLayout) bindings[13]
            , (android.view.View) bindings[12]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.ProgressBar) bindings[20]
            , (android.widget.ScrollView) bindings[5]
            , (fr.valnodor.aoc2.databinding.CustomTransparentToolbarBinding) bindings[4]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[17]
            , (fr.valnodor.aoc2.ui.custom.collapsingtextview.CollapsingTextView) bindings[18]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[34]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.view.View) bindings[26]
            , (android.view.View) bindings[22]
            , (androidx.viewpager2.widget.ViewPager2) bindings[7]
            );
        // Slot 0 is the root layout itself; its tag is cleared once mapping has located it.
        this.clProductSetMain.setTag(null);
        // Slots 2 and 3 appear in neither static table and may be null, so each child binding is
        // created only when its view is present.
        Object bindingi_0 = bindings[2];
        this.mboundView01 = bindingi_0 != null ? fr.valnodor.aoc2.databinding.WaitTranslucentBlackOverlayWhiteSpinnerLayoutBinding.bind((android.view.View) bindingi_0) : null;
        Object bindingi_1 = bindings[3];
        this.mboundView011 = bindingi_1 != null ? fr.valnodor.aoc2.databinding.WaitGrayOverlayBlackSpinnerLayoutBinding.bind((android.view.View) bindingi_1) : null;
        // Registers the toolbar as a child binding so its pending work runs with this one. This
        // must come after super, which assigns toolbar.
        setContainedBinding(this.toolbar);
        // Marks the root as owned by this binding. The first full bind is scheduled only after
        // every field above is set.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the bits instead of OR-ing into them, leaving only 0x4, the
                // full-refresh bit. The toolbar is invalidated too, so both are rebuilt on the
                // next pass.
                mDirtyFlags = 0x4L;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending when this binding has dirty bits or the contained toolbar has work of its own.
        // The lock is held only while reading the flags.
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
        // Variable id 1 is the view model. Any other id returns false and changes nothing.
        boolean variableSet = true;
        if (1 == variableId) {
            setViewModel((fr.valnodor.aoc2.ui.productdetails.productset.ProductSetActivityViewModelImpl) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable fr.valnodor.aoc2.ui.productdetails.productset.ProductSetActivityViewModelImpl ViewModel) {
        // Only stores the reference. It sets no dirty bit and requests no rebind, and no binding
        // in this class reads it.
        this.mViewModel = ViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passes the owner down so the toolbar child observes under the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the toolbar and goes to onChangeToolbar; every other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((fr.valnodor.aoc2.databinding.CustomTransparentToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(fr.valnodor.aoc2.databinding.CustomTransparentToolbarBinding Toolbar, int fieldId) {
        // Field id 0 means the whole observed object changed. It sets bit 0x1 and returns true so
        // a rebind is scheduled; property-level changes return false.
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
        // Clears all dirty bits under the lock before running, so a change flagged during
        // execution is kept for the next pass. The only work is executing the toolbar's pending
        // bindings.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
