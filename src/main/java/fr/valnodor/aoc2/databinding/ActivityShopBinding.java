/*
 * Base type for the shop screen's binding, exposing the MotionLayout container, the ViewPager and
 * the TabLayout of activity_shop as final fields. It also holds a bindable
 * ShopActivityViewModelImpl, which subclasses set through setViewModel. Every static inflate and
 * bind overload ends in ViewDataBinding.inflateInternal or bind with R.layout.activity_shop. The
 * short overloads supply DataBindingUtil.getDefaultComponent() as the component.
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

public abstract class ActivityShopBinding extends ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.motion.widget.MotionLayout shopContainer;

  @NonNull
  public final androidx.viewpager.widget.ViewPager shopPager;

  @NonNull
  public final com.google.android.material.tabs.TabLayout tabLayout;

  /**
   * Written only by the subclass's setViewModel, so it stays null until a view model is set.
   */
  @Bindable
  protected fr.valnodor.aoc2.ui.shop.main.ShopActivityViewModelImpl mViewModel;

  protected ActivityShopBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.motion.widget.MotionLayout shopContainer,
      androidx.viewpager.widget.ViewPager shopPager,
      com.google.android.material.tabs.TabLayout tabLayout) {
    // The local field count comes from the subclass and tells the base how many observables it may
    // track; ActivityShopBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.shopContainer = shopContainer;
    this.shopPager = shopPager;
    this.tabLayout = tabLayout;
  }

  public abstract void setViewModel(@Nullable fr.valnodor.aoc2.ui.shop.main.ShopActivityViewModelImpl viewModel);

  @Nullable
  public fr.valnodor.aoc2.ui.shop.main.ShopActivityViewModelImpl getViewModel() {
    return mViewModel;
  }
  @NonNull
  public static ActivityShopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, root must be a non-null parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityShopBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.activity_shop, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityShopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShopBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the returned root to a
    // hierarchy itself.
    return ViewDataBinding.<ActivityShopBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.activity_shop, null, false, component);
  }

  public static ActivityShopBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityShopBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to produce for an already-inflated view. The
    // cast narrows the returned ViewDataBinding.
    return (ActivityShopBinding)bind(component, view, fr.valnodor.aoc2.R.layout.activity_shop);
  }
}
