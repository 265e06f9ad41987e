/*
 * Declares the typed binding for the sub-categories layout. Public final fields hold the recycler
 * view, the motion container and two included child bindings, and the abstract setViewModel leaves
 * storing and rebinding of mViewModel to a subclass. Static inflate and bind overloads create
 * instances: the shorter ones fill in the default binding component and delegate to the longer
 * ones, which pass R.layout.activity_sub_categories to the library.
 */
package fr.valnodor.aoc2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.ui.shop.main.bysubcategories.SubCategoriesViewModelImpl;

public abstract class ActivitySubCategoriesBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvSubCategoriesRecyclerView;

  @NonNull
  public final SearchLayoutBinding searchBar;

  @NonNull
  public final MotionLayout subcategoriesContainer;

  @NonNull
  public final MainWhiteToolbarBinding toolbar;

  @Bindable
  protected SubCategoriesViewModelImpl mViewModel;

  /**
   * Subclasses pass views already located in the inflated layout; the local field count goes
   * straight to ViewDataBinding.
   */
  protected ActivitySubCategoriesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvSubCategoriesRecyclerView, SearchLayoutBinding searchBar,
      MotionLayout subcategoriesContainer, MainWhiteToolbarBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvSubCategoriesRecyclerView = rvSubCategoriesRecyclerView;
    this.searchBar = searchBar;
    this.subcategoriesContainer = subcategoriesContainer;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable SubCategoriesViewModelImpl viewModel);

  @Nullable
  public SubCategoriesViewModelImpl getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivitySubCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the component-taking overload with the process-wide default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySubCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same delegation, keeping the caller's root and attach choice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySubCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a null root, the inflated view is neither attached nor given the parent's layout
    // parameters; attachToRoot adds it to root when true.
    return ViewDataBinding.<ActivitySubCategoriesBinding>inflateInternal(inflater, R.layout.activity_sub_categories, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivitySubCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller must add the root view to a container.
    return ViewDataBinding.<ActivitySubCategoriesBinding>inflateInternal(inflater, R.layout.activity_sub_categories, null, false, component);
  }

  public static ActivitySubCategoriesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySubCategoriesBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from activity_sub_categories, since bind
    // selects the binding class by that layout id.
    return (ActivitySubCategoriesBinding)bind(component, view, R.layout.activity_sub_categories);
  }
}
