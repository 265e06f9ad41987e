/*
 * Defines the abstract data binding type for the custom_text_schedule_view layout, along with its
 * static factories. Every inflate overload ends in ViewDataBinding.inflateInternal, and every bind
 * overload ends in ViewDataBinding.bind, each with that layout id. Overloads without a component
 * argument supply DataBindingUtil.getDefaultComponent. The layout exposes no child views, so no
 * fields are declared.
 */
package fr.valnodor.aoc2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class CustomTextScheduleViewBinding extends ViewDataBinding {
  /**
   * _localFieldCount is forwarded unchanged; it sets how many observable fields the base class
   * tracks.
   */
  protected CustomTextScheduleViewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
  @NonNull
  public static CustomTextScheduleViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomTextScheduleViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The result is typed through the generic parameter; root and attachToRoot are passed straight
    // to the layout inflation.
    return ViewDataBinding.<CustomTextScheduleViewBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.custom_text_schedule_view, root, attachToRoot, component);
  }

  @NonNull
  public static CustomTextScheduleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomTextScheduleViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null root and false produce a detached tree with no parent layout params.
    return ViewDataBinding.<CustomTextScheduleViewBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.custom_text_schedule_view, null, false, component);
  }

  public static CustomTextScheduleViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CustomTextScheduleViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Calls the inherited static bind with the layout id and narrows the returned ViewDataBinding
    // to this type.
    return (CustomTextScheduleViewBinding)bind(component, view, fr.valnodor.aoc2.R.layout.custom_text_schedule_view);
  }
}
