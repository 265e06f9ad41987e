/*
 * Provides the typed inflate and bind entry points for the custom_filter_criteria_toolbar data
 * binding layout. Overloads without a component first fetch the default component from
 * DataBindingUtil, then call the deprecated overloads that take it explicitly. These pass the
 * layout id to ViewDataBinding, which inflates or maps the views and returns the binding instance,
 * cast back to this type.
 */
package fr.valnodor.aoc2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class CustomFilterCriteriaToolbarBinding extends ViewDataBinding {
  /**
   * Forwards the component, root and number of tracked observable fields to ViewDataBinding
   * unchanged.
   */
  protected CustomFilterCriteriaToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
  @NonNull
  public static CustomFilterCriteriaToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component may be null when none has been set with
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomFilterCriteriaToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout under root and attaches it only if attachToRoot is true, then returns
    // the binding for it.
    return ViewDataBinding.<CustomFilterCriteriaToolbarBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.custom_filter_criteria_toolbar, root, attachToRoot, component);
  }

  @NonNull
  public static CustomFilterCriteriaToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomFilterCriteriaToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the layout is inflated detached and without parent layout params.
    return ViewDataBinding.<CustomFilterCriteriaToolbarBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.custom_filter_criteria_toolbar, null, false, component);
  }

  public static CustomFilterCriteriaToolbarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CustomFilterCriteriaToolbarBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes the layout id so the matching binding class is chosen for an already inflated view.
    return (CustomFilterCriteriaToolbarBinding)bind(component, view, fr.valnodor.aoc2.R.layout.custom_filter_criteria_toolbar);
  }
}
