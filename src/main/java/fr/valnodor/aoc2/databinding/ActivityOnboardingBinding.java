/*
 * Gives typed access to the views of the activity_onboarding layout and holds its view model.
 * inflate builds a new tree from that layout, and bind wraps one that already exists. Both paths
 * give the layout id to ViewDataBinding, which creates the concrete subclass and fills the final
 * fields through the protected constructor. Every view field is non-null, because this layout has
 * no optional includes. The subclass implements setViewModel, and getViewModel returns the stored
 * mViewModel.
 */
package fr.valnodor.aoc2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Only the structure lives here. Listener wiring and view model reactions belong to the subclass.
 */
public abstract class ActivityOnboardingBinding extends ViewDataBinding {
  /**
   * Its click is routed to the view model by the subclass; the other views are exposed for direct
   * use by callers.
   */
  @NonNull
  public final com.google.android.material.button.MaterialButton buttonConnection;

  @NonNull
  public final com.google.android.material.button.MaterialButton buttonNotNow;

  @NonNull
  public final fr.valnodor.aoc2.ui.custom.pager2indicator.Pager2Indicator dotIndicator;

  /**
   * A ConstraintLayout Group, so changing its visibility changes every view it references
   * together.
   */
  @NonNull
  public final androidx.constraintlayout.widget.Group groupLocaleConfig;

  @NonNull
  public final android.widget.ImageView ivArrow;

  @NonNull
  public final android.widget.ImageView ivCountry;

  @NonNull
  public final android.widget.ImageView onboardingImageBackground;

  /**
   * Declared as a plain View, so only base View methods are available on it without a cast.
   */
  @NonNull
  public final android.view.View onboardingPagerOpaqueBlocker;

  @NonNull
  public final androidx.viewpager.widget.ViewPager pager;

  @NonNull
  public final android.widget.TextView tvChangeLocationAndLocale;

  @NonNull
  public final android.widget.TextView tvCountry;

  @NonNull
  public final android.widget.TextView tvLocale;

  /**
   * Bindable so setViewModel can send a BR.viewModel change notice.
   */
  @Bindable
  protected fr.valnodor.aoc2.ui.onboarding.OnboardingActivityViewModelImpl mViewModel;

  /**
   * The twelve views arrive in the same order the subclass reads them from its bindings array,
   * slots 1 to 12.
   */
  protected ActivityOnboardingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.google.android.material.button.MaterialButton buttonConnection,
      com.google.android.material.button.MaterialButton buttonNotNow,
      fr.valnodor.aoc2.ui.custom.pager2indicator.Pager2Indicator dotIndicator,
      androidx.constraintlayout.widget.Group groupLocaleConfig,
      android.widget.ImageView ivArrow,
      android.widget.ImageView ivCountry,
      android.widget.ImageView onboardingImageBackground,
      android.view.View onboardingPagerOpaqueBlocker,
      androidx.viewpager.widget.ViewPager pager,
      android.widget.TextView tvChangeLocationAndLocale,
      android.widget.TextView tvCountry,
      android.widget.TextView tvLocale) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonConnection = buttonConnection;
    this.buttonNotNow = buttonNotNow;
    this.dotIndicator = dotIndicator;
    this.groupLocaleConfig = groupLocaleConfig;
    this.ivArrow = ivArrow;
    this.ivCountry = ivCountry;
    this.onboardingImageBackground = onboardingImageBackground;
    this.onboardingPagerOpaqueBlocker = onboardingPagerOpaqueBlocker;
    this.pager = pager;
    this.tvChangeLocationAndLocale = tvChangeLocationAndLocale;
    this.tvCountry = tvCountry;
    this.tvLocale = tvLocale;
  }

  public abstract void setViewModel(@Nullable fr.valnodor.aoc2.ui.onboarding.OnboardingActivityViewModelImpl viewModel);

  /**
   * Null until setViewModel has been called with a value.
   */
  @Nullable
  public fr.valnodor.aoc2.ui.onboarding.OnboardingActivityViewModelImpl getViewModel() {
    return mViewModel;
  }
  /**
   * Delegates with the default binding component; attachToRoot true adds the new tree to root.
   */
  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every inflate overload ends here with activity_onboarding fixed as the layout.
   */
  @NonNull
  @Deprecated
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityOnboardingBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.activity_onboarding, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the caller must attach the returned root view.
   */
  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityOnboardingBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.activity_onboarding, null, false, component);
  }

  /**
   * The cast to this type requires the view to be the root of an activity_onboarding tree.
   */
  public static ActivityOnboardingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOnboardingBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityOnboardingBinding)bind(component, view, fr.valnodor.aoc2.R.layout.activity_onboarding);
  }
}
