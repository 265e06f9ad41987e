/*
 * Gives typed access to the views of the activity_collection_point layout and holds the view model
 * it is bound with. Callers get an instance through one of the static inflate or bind methods, and
 * every one of them ends in the data-binding library with this layout id. The concrete subclass
 * supplied there fills the four view fields once, in the constructor, and implements setViewModel,
 * while getViewModel reads the stored field back.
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

public abstract class ActivityCollectionPointBinding extends ViewDataBinding {
  /**
   * Each view field is final and assigned once from the constructor, so it refers to the same view
   * object for the life of the binding.
   */
  @NonNull
  public final androidx.viewpager.widget.ViewPager collectionPointPager;

  @NonNull
  public final fr.valnodor.aoc2.databinding.BottomBlackButtonLayoutBinding inBottomButton;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvPlacesSuggestions;

  @NonNull
  public final com.google.android.material.tabs.TabLayout tabCollectionPointLayout;

  /**
   * Backing field for getViewModel; it stays null until a subclass stores a view model through
   * setViewModel.
   */
  @Bindable
  protected fr.valnodor.aoc2.ui.collectionpoint.main.CollectionPointActivityViewModelImpl mViewModel;

  /**
   * _localFieldCount is handed straight to the base class as the number of observable fields this
   * binding may watch.
   */
  protected ActivityCollectionPointBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.viewpager.widget.ViewPager collectionPointPager,
      fr.valnodor.aoc2.databinding.BottomBlackButtonLayoutBinding inBottomButton,
      androidx.recyclerview.widget.RecyclerView rvPlacesSuggestions,
      com.google.android.material.tabs.TabLayout tabCollectionPointLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.collectionPointPager = collectionPointPager;
    this.inBottomButton = inBottomButton;
    this.rvPlacesSuggestions = rvPlacesSuggestions;
    this.tabCollectionPointLayout = tabCollectionPointLayout;
  }

  /**
   * Implementations store the argument in mViewModel so that getViewModel returns it.
   */
  public abstract void setViewModel(@Nullable fr.valnodor.aoc2.ui.collectionpoint.main.CollectionPointActivityViewModelImpl viewModel);

  @Nullable
  public fr.valnodor.aoc2.ui.collectionpoint.main.CollectionPointActivityViewModelImpl getViewModel() {
    return mViewModel;
  }
  /**
   * Fills in the library's default component and delegates to the four-argument overload.
   */
  @NonNull
  public static ActivityCollectionPointBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCollectionPointBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters and the inflated view is
    // returned detached.
    return ViewDataBinding.<ActivityCollectionPointBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.activity_collection_point, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCollectionPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCollectionPointBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null root and false, so the inflated view has no parent and no parent-derived
    // layout parameters.
    return ViewDataBinding.<ActivityCollectionPointBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.activity_collection_point, null, false, component);
  }

  public static ActivityCollectionPointBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCollectionPointBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library returning the binding class it maps to
    // activity_collection_point.
    return (ActivityCollectionPointBinding)bind(component, view, fr.valnodor.aoc2.R.layout.activity_collection_point);
  }
}
