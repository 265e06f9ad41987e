/*
 * Declares the data-binding type for the main_white_toolbar layout and exposes its toolbarTitle
 * text view; a subclass supplies the actual binding logic. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout id. The overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent() to the deprecated
 * overloads that take one.
 */
package fr.valnodor.aoc2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class MainWhiteToolbarBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView toolbarTitle;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields this binding tracks.
   */
  protected MainWhiteToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView toolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbarTitle = toolbarTitle;
  }
  @NonNull
  public static MainWhiteToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Unlike the view-binding classes, attaching to root is left to the data-binding library
    // through attachToRoot.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainWhiteToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MainWhiteToolbarBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.main_white_toolbar, root, attachToRoot, component);
  }

  @NonNull
  public static MainWhiteToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainWhiteToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and false, so the root is returned unattached.
    return ViewDataBinding.<MainWhiteToolbarBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.main_white_toolbar, null, false, component);
  }

  public static MainWhiteToolbarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainWhiteToolbarBinding bind(@NonNull View view, @Nullable Object component) {
    // The library's bind chooses the binding class for this layout id; the cast relies on that
    // class extending this one.
    return (MainWhiteToolbarBinding)bind(component, view, fr.valnodor.aoc2.R.layout.main_white_toolbar);
  }
}
