/*
 * Base type for the store-searching screen's binding. It has the same six views as
 * ActivityStoreBinding: the content ConstraintLayout, the suggestions RecyclerView, the search-bar
 * LinearLayout, a CustomViewPager, a SearchBarView and a TabLayout. It uses the same
 * StoreActivityViewModelImpl as its bindable variable. It is a separate class bound to
 * R.layout.activity_store_searching, so its instances cannot be used where an ActivityStoreBinding
 * is expected, even with matching field names. Every inflate and bind overload delegates to
 * ViewDataBinding with that layout id. The short overloads supply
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

public abstract class ActivityStoreSearchingBinding extends ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clStoreActivityContent;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvPlacesSuggestions;

  @NonNull
  public final android.widget.LinearLayout searchBarContainer;

  @NonNull
  public final fr.valnodor.aoc2.ui.custom.viewpager.CustomViewPager storePager;

  @NonNull
  public final fr.valnodor.aoc2.ui.custom.searchbar.SearchBarView svSearchBar;

  @NonNull
  public final com.google.android.material.tabs.TabLayout tabLayout;

  /**
   * Null until a subclass's setViewModel assigns it.
   */
  @Bindable
  protected fr.valnodor.aoc2.ui.store.main.StoreActivityViewModelImpl mViewModel;

  protected ActivityStoreSearchingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout clStoreActivityContent,
      androidx.recyclerview.widget.RecyclerView rvPlacesSuggestions,
      android.widget.LinearLayout searchBarContainer,
      fr.valnodor.aoc2.ui.custom.viewpager.CustomViewPager storePager,
      fr.valnodor.aoc2.ui.custom.searchbar.SearchBarView svSearchBar,
      com.google.android.material.tabs.TabLayout tabLayout) {
    // The base receives the root and the local field count.
    super(_bindingComponent, _root, _localFieldCount);
    // Each view goes to its same-named field, so a subclass must pass views in this parameter
    // order.
    this.clStoreActivityContent = clStoreActivityContent;
    this.rvPlacesSuggestions = rvPlacesSuggestions;
    this.searchBarContainer = searchBarContainer;
    this.storePager = storePager;
    this.svSearchBar = svSearchBar;
    this.tabLayout = tabLayout;
  }

  public abstract void setViewModel(@Nullable fr.valnodor.aoc2.ui.store.main.StoreActivityViewModelImpl viewModel);

  @Nullable
  public fr.valnodor.aoc2.ui.store.main.StoreActivityViewModelImpl getViewModel() {
    return mViewModel;
  }
  @NonNull
  public static ActivityStoreSearchingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // A true attachToRoot needs a non-null root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityStoreSearchingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // This layout id is what separates this binding from ActivityStoreBinding, which inflates
    // activity_store.
    return ViewDataBinding.<ActivityStoreSearchingBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.activity_store_searching, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityStoreSearchingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityStoreSearchingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Null parent and false attachment, so the returned root is detached.
    return ViewDataBinding.<ActivityStoreSearchingBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.activity_store_searching, null, false, component);
  }

  public static ActivityStoreSearchingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityStoreSearchingBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view already inflated from activity_store_searching, narrowed by
    // the cast.
    return (ActivityStoreSearchingBinding)bind(component, view, fr.valnodor.aoc2.R.layout.activity_store_searching);
  }
}
