/*
 * Wraps the activity_basket layout as a typed binding whose only state is a
 * BasketDetailActivityViewModelImpl; no child views are exposed. The inflate overloads and bind
 * pass the layout id to ViewDataBinding. DataBindingUtil.getDefaultComponent() fills in when no
 * component is given, and ActivityBasketBindingImpl supplies setViewModel.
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

public abstract class ActivityBasketBinding extends ViewDataBinding {
  /**
   * getViewModel reads it back unchanged; the concrete setViewModel writes it.
   */
  @Bindable
  protected fr.valnodor.aoc2.ui.basket.main.BasketDetailActivityViewModelImpl mViewModel;

  /**
   * Takes no view arguments because the layout exposes no views besides its root.
   */
  protected ActivityBasketBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable fr.valnodor.aoc2.ui.basket.main.BasketDetailActivityViewModelImpl viewModel);

  @Nullable
  public fr.valnodor.aoc2.ui.basket.main.BasketDetailActivityViewModelImpl getViewModel() {
    return mViewModel;
  }
  /**
   * When root is null, nothing is attached, whatever attachToRoot says.
   */
  @NonNull
  public static ActivityBasketBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBasketBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityBasketBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.activity_basket, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBasketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload that inflates detached, with root null and attachToRoot false.
   */
  @NonNull
  @Deprecated
  public static ActivityBasketBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityBasketBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.activity_basket, null, false, component);
  }

  public static ActivityBasketBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the binder's result; a view from a different layout can yield another type and a
   * ClassCastException.
   */
  @Deprecated
  public static ActivityBasketBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityBasketBinding)bind(component, view, fr.valnodor.aoc2.R.layout.activity_basket);
  }
}
