/*
 * Concrete onboarding binding. It locates the layout's views, forwards clicks on buttonConnection
 * to the view model and tracks pending work in a dirty-flag word. The click listener is made once
 * in the constructor and reads mViewModel only when a click happens. Because of that, it is
 * attached only on a full invalidation (bit 0x2) and never again when just the view model changes
 * (bit 0x1). setViewModel stores the model, sets bit 0x1, notifies observers and asks for a
 * rebind.
 */
package fr.valnodor.aoc2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Implementing the Listener interface lets the OnClickListener made in the constructor call back
 * into _internalCallbackOnClick with source id 1.
 */
public class ActivityOnboardingBindingImpl extends ActivityOnboardingBinding implements fr.valnodor.aoc2.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 1, buttonConnection, has no id entry; mapBindings finds it through the tag the
        // layout gives views with expressions.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(fr.valnodor.aoc2.R.id.button_not_now, 2);
        sViewsWithIds.put(fr.valnodor.aoc2.R.id.dot_indicator, 3);
        sViewsWithIds.put(fr.valnodor.aoc2.R.id.group_locale_config, 4);
        sViewsWithIds.put(fr.valnodor.aoc2.R.id.iv_arrow, 5);
        sViewsWithIds.put(fr.valnodor.aoc2.R.id.iv_country, 6);
        sViewsWithIds.put(fr.valnodor.aoc2.R.id.onboarding_image_background, 7);
        sViewsWithIds.put(fr.valnodor.aoc2.R.id.onboarding_pager_opaque_blocker, 8);
        sViewsWithIds.put(fr.valnodor.aoc2.R.id.pager, 9);
        sViewsWithIds.put(fr.valnodor.aoc2.R.id.tv_change_location_and_locale, 10);
        sViewsWithIds.put(fr.valnodor.aoc2.R.id.tv_country, 11);
        sViewsWithIds.put(fr.valnodor.aoc2.R.id.tv_locale, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ActivityOnboardingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots: the root in 0, buttonConnection in 1 and the eleven mapped ids in 2 to 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityOnboardingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable fields; bindings[1] to bindings[12] fill the twelve view fields in
        // declaration order.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (fr.valnodor.aoc2.ui.custom.pager2indicator.Pager2Indicator) bindings[3]
            , (androidx.constraintlayout.widget.Group) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.view.View) bindings[8]
            , (androidx.viewpager.widget.ViewPager) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The tags on buttonConnection and the root have done their job in mapping, so they are
        // cleared here.
        this.buttonConnection.setTag(null);
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new fr.valnodor.aoc2.generated.callback.OnClickListener(this, 1);
        // Must come after mCallback1 is built, so the first executeBindings has a listener to
        // attach.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means a full rebind and is the only bit executeBindings acts on.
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
        // Only BR.viewModel is recognised. Other ids return false, and the value is ignored.
        if (fr.valnodor.aoc2.BR.viewModel == variableId) {
            setViewModel((fr.valnodor.aoc2.ui.onboarding.OnboardingActivityViewModelImpl) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable fr.valnodor.aoc2.ui.onboarding.OnboardingActivityViewModelImpl ViewModel) {
        // Stores the model first, so a click during the coming rebind already sees it.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 records a view model change. Alone it does not re-attach the listener, since
            // 0x1 & 0x2 is 0.
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding hear of the change before the rebind is scheduled.
        notifyPropertyChanged(fr.valnodor.aoc2.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were declared, so this always returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes a copy of the flags and clears them under the lock, so changes that arrive while
        // the bindings run are kept for the next pass. Example: invalidateAll then setViewModel
        // before the first pass gives 0x3, and 0x3 & 0x2 is non-zero, so the listener is set. A
        // later setViewModel alone gives 0x1, and nothing is re-attached.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
        if ((dirtyFlags & 0x2L) != 0) {
            // api target 1

            this.buttonConnection.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localized variables for null pointer check
        fr.valnodor.aoc2.ui.onboarding.OnboardingActivityViewModelImpl viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);
        // The model is read at click time. If a click comes before any view model is set, it is
        // dropped.
        if (viewModelJavaLangObjectNull) {
            viewModel.onClickOnConnection(callbackArg_0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
