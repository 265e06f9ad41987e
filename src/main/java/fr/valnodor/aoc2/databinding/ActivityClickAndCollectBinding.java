/*
 * Exposes activity_click_and_collect as a typed binding with five views plus a
 * ClickAndCollectActivityViewModelImpl. The views are the included bottom button, a suggestions
 * RecyclerView, a ViewPager, a SearchBarView and a TabLayout. ActivityClickAndCollectBindingImpl
 * finds the views and hands them to the protected constructor, which stores them in final fields.
 * Every static factory ends in ViewDataBinding.inflateInternal or bind with the layout id,
 * defaulting the component to DataBindingUtil.getDefaultComponent().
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

public abstract class ActivityClickAndCollectBinding extends ViewDataBinding {
  /**
   * Binding of the included bottom button, wrapped from slot 1 of the concrete class's bindings
   * array.
   */
  @NonNull
  public final fr.valnodor.aoc2.databinding.BottomBlackButtonLayoutBinding inBottomButton;

  /**
   * The remaining four views come from slots 2 to 5 in declaration order: this RecyclerView, then
   * storePager, svSearchBar and tabLayout.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvPlacesSuggestions;

  @NonNull
  public final androidx.viewpager.widget.ViewPager storePager;

  @NonNull
  public final fr.valnodor.aoc2.ui.custom.searchbar.SearchBarView svSearchBar;

  @NonNull
  public final com.google.android.material.tabs.TabLayout tabLayout;

  /**
   * getViewModel reads it as it is; only the concrete setViewModel assigns it.
   */
  @Bindable
  protected fr.valnodor.aoc2.ui.clickandcollect.main.ClickAndCollectActivityViewModelImpl mViewModel;

  protected ActivityClickAndCollectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      fr.valnodor.aoc2.databinding.BottomBlackButtonLayoutBinding inBottomButton,
      androidx.recyclerview.widget.RecyclerView rvPlacesSuggestions,
      androidx.viewpager.widget.ViewPager storePager,
      fr.valnodor.aoc2.ui.custom.searchbar.SearchBarView svSearchBar,
      com.google.android.material.tabs.TabLayout tabLayout) {
    // super must run first; the five views are then stored exactly as passed.
    super(_bindingComponent, _root, _localFieldCount);
    this.inBottomButton = inBottomButton;
    this.rvPlacesSuggestions = rvPlacesSuggestions;
    this.storePager = storePager;
    this.svSearchBar = svSearchBar;
    this.tabLayout = tabLayout;
  }

  /**
   * Implemented in the concrete class as a plain assignment.
   */
  public abstract void setViewModel(@Nullable fr.valnodor.aoc2.ui.clickandcollect.main.ClickAndCollectActivityViewModelImpl viewModel);

  @Nullable
  public fr.valnodor.aoc2.ui.clickandcollect.main.ClickAndCollectActivityViewModelImpl getViewModel() {
    return mViewModel;
  }
  /**
   * Delegates with the default component; with attachToRoot false, root only supplies layout
   * parameters.
   */
  @NonNull
  public static ActivityClickAndCollectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityClickAndCollectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityClickAndCollectBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.activity_click_and_collect, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityClickAndCollectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload that inflates with no parent and attachToRoot false.
   */
  @NonNull
  @Deprecated
  public static ActivityClickAndCollectBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityClickAndCollectBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.activity_click_and_collect, null, false, component);
  }

  public static ActivityClickAndCollectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast throws ClassCastException if the binder returns another binding type.
   */
  @Deprecated
  public static ActivityClickAndCollectBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityClickAndCollectBinding)bind(component, view, fr.valnodor.aoc2.R.layout.activity_click_and_collect);
  }
}
