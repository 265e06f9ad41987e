/*
 * Offers typed entry points for the custom_black_toolbar_black data binding layout. Every inflate
 * and bind overload without a component argument fetches the default one from DataBindingUtil and
 * passes it on to the deprecated overloads. Those call into ViewDataBinding, which inflates or
 * maps the view and returns the concrete binding for this layout id.
 */
package fr.valnodor.aoc2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class CustomBlackToolbarBlackBinding extends ViewDataBinding {
  /**
   * _localFieldCount is the number of observable fields a subclass will track; it is passed
   * straight to ViewDataBinding.
   */
  protected CustomBlackToolbarBlackBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
  @NonNull
  public static CustomBlackToolbarBlackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever component was last set with DataBindingUtil.setDefaultComponent, which may be
    // null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomBlackToolbarBlackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout into root and returns its binding, attaching it only
    // when attachToRoot is true.
    return ViewDataBinding.<CustomBlackToolbarBlackBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.custom_black_toolbar_black, root, attachToRoot, component);
  }

  @NonNull
  public static CustomBlackToolbarBlackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomBlackToolbarBlackBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Same as above with no parent, so the layout is inflated detached and without parent layout
    // params.
    return ViewDataBinding.<CustomBlackToolbarBlackBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.custom_black_toolbar_black, null, false, component);
  }

  public static CustomBlackToolbarBlackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CustomBlackToolbarBlackBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets ViewDataBinding pick the binding class for custom_black_toolbar_black;
    // the result is cast to this type.
    return (CustomBlackToolbarBlackBinding)bind(component, view, fr.valnodor.aoc2.R.layout.custom_black_toolbar_black);
  }
}
