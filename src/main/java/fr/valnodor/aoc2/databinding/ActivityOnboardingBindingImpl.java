package fr.valnodor.aoc2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityOnboardingBindingImpl extends ActivityOnboardingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(fr.valnodor.aoc2.R.id.button_not_now, 1);
        sViewsWithIds.put(fr.valnodor.aoc2.R.id.dot_indicator, 2);
        sViewsWithIds.put(fr.valnodor.aoc2.R.id.group_locale_config, 3);
        sViewsWithIds.put(fr.valnodor.aoc2.R.id.iv_arrow, 4);
        sViewsWithIds.put(fr.valnodor.aoc2.R.id.iv_country, 5);
        sViewsWithIds.put(fr.valnodor.aoc2.R.id.onboarding_image_background, 6);
        sViewsWithIds.put(fr.valnodor.aoc2.R.id.onboarding_pager_opaque_blocker, 7);
        sViewsWithIds.put(fr.valnodor.aoc2.R.id.pager, 8);
        sViewsWithIds.put(fr.valnodor.aoc2.R.id.tv_change_location_and_locale, 9);
        sViewsWithIds.put(fr.valnodor.aoc2.R.id.tv_country, 10);
        sViewsWithIds.put(fr.valnodor.aoc2.R.id.tv_locale, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityOnboardingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityOnboardingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (fr.valnodor.aoc2.ui.custom.pager2indicator.Pager2Indicator) bindings[2]
            , (androidx.constraintlayout.widget.Group) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.view.View) bindings[7]
            , (androidx.viewpager.widget.ViewPager) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (fr.valnodor.aoc2.BR.viewModel == variableId) {
            setViewModel((fr.valnodor.aoc2.ui.onboarding.OnboardingActivityViewModelImpl) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable fr.valnodor.aoc2.ui.onboarding.OnboardingActivityViewModelImpl ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
