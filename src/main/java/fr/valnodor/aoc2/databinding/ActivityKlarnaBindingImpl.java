/*
 * Binds a layout that holds a ConstraintLayout root, a MaterialButton and a KlarnaPaymentView,
 * with no variables. A static id table assigns each child view to an array slot, and mapBindings
 * fills a three-slot array. The constructor passes slots 1 and 2 to the superclass and keeps the
 * root from slot 0. The dirty flag, guarded by this object's lock, is set on construction and by
 * invalidateAll and cleared by executeBindings, which updates no view.
 */
package fr.valnodor.aoc2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityKlarnaBindingImpl extends ActivityKlarnaBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Built once per class load and shared by all instances.
        sViewsWithIds = new android.util.SparseIntArray();
        // Index 1 goes to the button; the order of these puts must match the constructor's reads
        // of bindings[1] and bindings[2].
        sViewsWithIds.put(fr.valnodor.aoc2.R.id.btn_authorization, 1);
        sViewsWithIds.put(fr.valnodor.aoc2.R.id.klarna_payment_view, 2);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityKlarnaBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: for example, index 0 holds the root, 1 the button and 2 the payment view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityKlarnaBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast throws ClassCastException if the view found under that id has a different
        // type.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (com.klarna.mobile.sdk.api.payments.KlarnaPaymentView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets a single nonzero bit, so hasPendingBindings returns true until the next
                // executeBindings.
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
        boolean variableSet = true;
            // Returns true for any id, and no value is kept.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the flag under the lock, and nothing else happens in the pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
