/*
 * Base type for the splash screen's binding, exposing the ForceMigrationCustomView and the root
 * ConstraintLayout of activity_splash as final fields. It also holds a bindable
 * SplashActivityViewModelImpl, assigned through the abstract setViewModel. Every static inflate
 * and bind overload ends in ViewDataBinding.inflateInternal or bind with R.layout.activity_splash.
 * The overloads without a component argument fill it in from
 * DataBindingUtil.getDefaultComponent().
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

public abstract class ActivitySplashBinding extends ViewDataBinding {
  @NonNull
  public final fr.valnodor.aoc2.ui.custom.forcemigration.ForceMigrationCustomView ivForceMigrationLayout;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootConstraintLayout;

  /**
   * Stays null until setViewModel stores a value, so getViewModel can return null.
   */
  @Bindable
  protected fr.valnodor.aoc2.ui.splash.SplashActivityViewModelImpl mViewModel;

  protected ActivitySplashBinding(Object _bindingComponent, View _root, int _localFieldCount,
      fr.valnodor.aoc2.ui.custom.forcemigration.ForceMigrationCustomView ivForceMigrationLayout,
      androidx.constraintlayout.widget.ConstraintLayout rootConstraintLayout) {
    // The base class receives the root view and the local field count, which the subclass passes
    // as 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivForceMigrationLayout = ivForceMigrationLayout;
    this.rootConstraintLayout = rootConstraintLayout;
  }

  public abstract void setViewModel(@Nullable fr.valnodor.aoc2.ui.splash.SplashActivityViewModelImpl viewModel);

  @Nullable
  public fr.valnodor.aoc2.ui.splash.SplashActivityViewModelImpl getViewModel() {
    return mViewModel;
  }
  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // If attachToRoot is true, root must be a non-null parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySplashBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.activity_splash, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and false, so the returned root is detached and the caller must place
    // it.
    return ViewDataBinding.<ActivitySplashBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.activity_splash, null, false, component);
  }

  public static ActivitySplashBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySplashBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to create for a view that is already inflated.
    // The result is narrowed by the cast.
    return (ActivitySplashBinding)bind(component, view, fr.valnodor.aoc2.R.layout.activity_splash);
  }
}
