/*
 * Declares typed handles to the views of the products list layout and the static entry points that
 * create them. inflate builds the views from activity_products_list and bind attaches to an
 * existing view; both go through the base binding class, which returns the generated subclass.
 * Each handle is final and set once by the constructor. The view model sits in a @Bindable field
 * that subclasses set through setViewModel.
 */
package fr.valnodor.aoc2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.ui.productslist.ProductsListActivityViewModelImpl;

public abstract class ActivityProductsListBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnFilter;

  @NonNull
  public final MaterialButton btnSort;

  @NonNull
  public final CardView cvFilterSortButtonsContainer;

  /**
   * Nullable because the subclass builds this child binding only if the included view was found.
   * Check it before use.
   */
  @Nullable
  public final BottomNavigationLayoutBinding includedBottomNavigation;

  @NonNull
  public final ImageView ivBackToTop;

  @NonNull
  public final LinearLayout llFilterSortButtonsContainer;

  @NonNull
  public final MotionLayout productsListContainer;

  @NonNull
  public final RecyclerView rvProductsListRecyclerView;

  @NonNull
  public final RecyclerView rvSortOption;

  @NonNull
  public final ConstraintLayout rvSortOptionContainer;

  @NonNull
  public final Group searchAnimateGroup;

  /**
   * Same rule as the bottom navigation: null when the search bar view is absent.
   */
  @Nullable
  public final SearchLayoutBinding searchBar;

  @NonNull
  public final Group sortAnimateGroup;

  /**
   * Non-null: the toolbar include is created during view mapping and registered by the subclass as
   * a contained binding.
   */
  @NonNull
  public final MainWhiteToolbarBinding toolbar;

  @Bindable
  protected ProductsListActivityViewModelImpl mViewModel;

  /**
   * _localFieldCount tells the base class how many observed fields the subclass tracks. Every
   * other argument is stored unchanged in the matching field.
   */
  protected ActivityProductsListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnFilter, MaterialButton btnSort, CardView cvFilterSortButtonsContainer,
      BottomNavigationLayoutBinding includedBottomNavigation, ImageView ivBackToTop,
      LinearLayout llFilterSortButtonsContainer, MotionLayout productsListContainer,
      RecyclerView rvProductsListRecyclerView, RecyclerView rvSortOption,
      ConstraintLayout rvSortOptionContainer, Group searchAnimateGroup, SearchLayoutBinding searchBar,
      Group sortAnimateGroup, MainWhiteToolbarBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFilter = btnFilter;
    this.btnSort = btnSort;
    this.cvFilterSortButtonsContainer = cvFilterSortButtonsContainer;
    this.includedBottomNavigation = includedBottomNavigation;
    this.ivBackToTop = ivBackToTop;
    this.llFilterSortButtonsContainer = llFilterSortButtonsContainer;
    this.productsListContainer = productsListContainer;
    this.rvProductsListRecyclerView = rvProductsListRecyclerView;
    this.rvSortOption = rvSortOption;
    this.rvSortOptionContainer = rvSortOptionContainer;
    this.searchAnimateGroup = searchAnimateGroup;
    this.searchBar = searchBar;
    this.sortAnimateGroup = sortAnimateGroup;
    this.toolbar = toolbar;
  }

  /**
   * Implemented by the generated subclass, which stores the model, marks the binding dirty and
   * requests a rebind.
   */
  public abstract void setViewModel(@Nullable ProductsListActivityViewModelImpl viewModel);

  @Nullable
  public ProductsListActivityViewModelImpl getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityProductsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component. root and attachToRoot behave as in
    // LayoutInflater.inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProductsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_products_list with the given component. The result is cast to this type,
    // so it is whichever subclass that layout id is registered with.
    return ViewDataBinding.<ActivityProductsListBinding>inflateInternal(inflater, R.layout.activity_products_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityProductsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root is not attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProductsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityProductsListBinding>inflateInternal(inflater, R.layout.activity_products_list, null, false, component);
  }

  /**
   * Wraps a view already inflated from activity_products_list, using the default component. The
   * binding is looked up by that layout id.
   */
  public static ActivityProductsListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityProductsListBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityProductsListBinding)bind(component, view, R.layout.activity_products_list);
  }
}
