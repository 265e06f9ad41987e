/*
 * Defines the abstract data binding type for the custom_transparent_toolbar layout and exposes its
 * toolbar_title TextView as a public final field. The inflate overloads route through
 * ViewDataBinding.inflateInternal with that layout id, and the bind overloads through the
 * inherited ViewDataBinding.bind. Overloads without a component argument fill in
 * DataBindingUtil.getDefaultComponent. The field is set once, by the constructor, from whatever
 * view a subclass passes in.
 */
package fr.valnodor.aoc2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class CustomTransparentToolbarBinding extends ViewDataBinding {
  /**
   * Set only by the constructor; the subclass passes the view it mapped for toolbar_title.
   */
  @NonNull
  public final android.widget.TextView toolbarTitle;

  /**
   * Forwards _localFieldCount to the base class and keeps the given TextView.
   */
  protected CustomTransparentToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView toolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbarTitle = toolbarTitle;
  }
  @NonNull
  public static CustomTransparentToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomTransparentToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates custom_transparent_toolbar under root, attaching only when attachToRoot is true.
    return ViewDataBinding.<CustomTransparentToolbarBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.custom_transparent_toolbar, root, attachToRoot, component);
  }

  @NonNull
  public static CustomTransparentToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomTransparentToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null root and false return a detached tree.
    return ViewDataBinding.<CustomTransparentToolbarBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.custom_transparent_toolbar, null, false, component);
  }

  public static CustomTransparentToolbarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CustomTransparentToolbarBinding bind(@NonNull View view, @Nullable Object component) {
    // Narrows the ViewDataBinding returned for this layout id to this type.
    return (CustomTransparentToolbarBinding)bind(component, view, fr.valnodor.aoc2.R.layout.custom_transparent_toolbar);
  }
}
