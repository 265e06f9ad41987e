/*
 * Exposes the activity_adress_map layout as a typed binding that holds a view model and the
 * included bottom-button binding. Every static factory ends in ViewDataBinding.inflateInternal or
 * bind, called with that layout id. The overloads without a component supply
 * DataBindingUtil.getDefaultComponent(). ActivityAdressMapBindingImpl finds the views, passes the
 * included binding up through the constructor and implements setViewModel.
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

public abstract class ActivityAdressMapBinding extends ViewDataBinding {
  /**
   * Set once, from slot 1 of the concrete class's bindings array.
   */
  @NonNull
  public final fr.valnodor.aoc2.databinding.BottomBlackButtonLayoutBinding inBottomButton;

  @Bindable
  protected fr.valnodor.aoc2.ui.addressmap.AddressMapActivityViewModelImpl mViewModel;

  protected ActivityAdressMapBinding(Object _bindingComponent, View _root, int _localFieldCount,
      fr.valnodor.aoc2.databinding.BottomBlackButtonLayoutBinding inBottomButton) {
    // _localFieldCount tells ViewDataBinding how many observable fields to track; the concrete
    // class passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.inBottomButton = inBottomButton;
  }

  public abstract void setViewModel(@Nullable fr.valnodor.aoc2.ui.addressmap.AddressMapActivityViewModelImpl viewModel);

  @Nullable
  public fr.valnodor.aoc2.ui.addressmap.AddressMapActivityViewModelImpl getViewModel() {
    return mViewModel;
  }
  /**
   * With attachToRoot false, root only supplies layout parameters and the view is not added to it.
   */
  @NonNull
  public static ActivityAdressMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAdressMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAdressMapBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.activity_adress_map, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAdressMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so the caller must attach the returned root view.
   */
  @NonNull
  @Deprecated
  public static ActivityAdressMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityAdressMapBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.activity_adress_map, null, false, component);
  }

  public static ActivityAdressMapBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAdressMapBinding bind(@NonNull View view, @Nullable Object component) {
    // Throws ClassCastException if the binder returns a binding of another type for this view.
    return (ActivityAdressMapBinding)bind(component, view, fr.valnodor.aoc2.R.layout.activity_adress_map);
  }
}
