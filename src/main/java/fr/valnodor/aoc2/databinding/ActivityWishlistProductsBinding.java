/*
 * Declares the public view handles of the wishlist products layout and its view model slot, plus
 * static factories that inflate or bind that layout. Each overload without a component passes
 * DataBindingUtil's default component to the overload that takes one. That overload asks
 * ViewDataBinding to build the concrete binding for activity_wishlist_products. Subclasses fill
 * the final fields once in the constructor and decide how setViewModel stores the model.
 */
package fr.valnodor.aoc2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.ui.custom.slidingview.CustomSlidingView;
import fr.valnodor.aoc2.ui.wishlist.main.WishlistActivityViewModelImpl;

public abstract class ActivityWishlistProductsBinding extends ViewDataBinding {
  /**
   * Nullable because the included bottom navigation layout may be absent from the inflated view.
   */
  @Nullable
  public final BottomNavigationLayoutBinding bottomNavigationBarInclude;

  @NonNull
  public final CustomSlidingView csvSlidingWishlistProduct;

  /**
   * Also nullable: it exists only when the layout contains that include.
   */
  @Nullable
  public final BottomBlackButtonLayoutBinding includedBottomButton;

  @NonNull
  public final RecyclerView rvWishlist;

  /**
   * Non-null included toolbar binding, which the implementation registers as a child binding.
   */
  @NonNull
  public final MainWhiteToolbarBinding toolbar;

  @NonNull
  public final TextView tvWishlistCount;

  @NonNull
  public final ConstraintLayout wishlistContainer;

  /**
   * Written only through the abstract setViewModel; getViewModel returns it and gives null until
   * it is set.
   */
  @Bindable
  protected WishlistActivityViewModelImpl mViewModel;

  /**
   * _localFieldCount is how many observable fields the subclass tracks; the other arguments are
   * views already taken from the mapped layout.
   */
  protected ActivityWishlistProductsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BottomNavigationLayoutBinding bottomNavigationBarInclude,
      CustomSlidingView csvSlidingWishlistProduct, BottomBlackButtonLayoutBinding includedBottomButton,
      RecyclerView rvWishlist, MainWhiteToolbarBinding toolbar, TextView tvWishlistCount,
      ConstraintLayout wishlistContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomNavigationBarInclude = bottomNavigationBarInclude;
    this.csvSlidingWishlistProduct = csvSlidingWishlistProduct;
    this.includedBottomButton = includedBottomButton;
    this.rvWishlist = rvWishlist;
    this.toolbar = toolbar;
    this.tvWishlistCount = tvWishlistCount;
    this.wishlistContainer = wishlistContainer;
  }

  /**
   * Implemented by the concrete binding, which writes mViewModel.
   */
  public abstract void setViewModel(@Nullable WishlistActivityViewModelImpl viewModel);

  @Nullable
  public WishlistActivityViewModelImpl getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityWishlistProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards DataBindingUtil's default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWishlistProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding class that matches this layout
    // id; the type parameter fixes the return type.
    return ViewDataBinding.<ActivityWishlistProductsBinding>inflateInternal(inflater, R.layout.activity_wishlist_products, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWishlistProductsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWishlistProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as above but with no parent and no attach.
    return ViewDataBinding.<ActivityWishlistProductsBinding>inflateInternal(inflater, R.layout.activity_wishlist_products, null, false, component);
  }

  public static ActivityWishlistProductsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWishlistProductsBinding bind(@NonNull View view, @Nullable Object component) {
    // The general bind returns a ViewDataBinding, hence the cast to this type.
    return (ActivityWishlistProductsBinding)bind(component, view, R.layout.activity_wishlist_products);
  }
}
