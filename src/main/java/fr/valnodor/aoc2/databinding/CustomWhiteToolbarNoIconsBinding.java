/*
 * Defines the abstract data binding type for the custom_white_toolbar_no_icons layout; it declares
 * no fields because the layout exposes no child views. Every inflate overload reaches
 * ViewDataBinding.inflateInternal with that layout id. Both bind overloads reach the inherited
 * ViewDataBinding.bind. When no component is given, DataBindingUtil.getDefaultComponent is
 * supplied, so the four-argument and two-argument forms are what the shorter ones delegate to.
 */
package fr.valnodor.aoc2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class CustomWhiteToolbarNoIconsBinding extends ViewDataBinding {
  /**
   * Forwards _localFieldCount, the number of observable fields the base class tracks.
   */
  protected CustomWhiteToolbarNoIconsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
  @NonNull
  public static CustomWhiteToolbarNoIconsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomWhiteToolbarNoIconsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Root and attachToRoot pass straight through to the inflation.
    return ViewDataBinding.<CustomWhiteToolbarNoIconsBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.custom_white_toolbar_no_icons, root, attachToRoot, component);
  }

  @NonNull
  public static CustomWhiteToolbarNoIconsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomWhiteToolbarNoIconsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null root and false keep the tree detached, with no parent layout params.
    return ViewDataBinding.<CustomWhiteToolbarNoIconsBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.custom_white_toolbar_no_icons, null, false, component);
  }

  public static CustomWhiteToolbarNoIconsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CustomWhiteToolbarNoIconsBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the ViewDataBinding found for this layout id to this type.
    return (CustomWhiteToolbarNoIconsBinding)bind(component, view, fr.valnodor.aoc2.R.layout.custom_white_toolbar_no_icons);
  }
}
