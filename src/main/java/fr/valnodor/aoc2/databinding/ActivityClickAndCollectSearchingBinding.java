/*
 * Exposes activity_click_and_collect_searching as a typed binding with no views besides its root
 * and no view model. The inflate and bind overloads pass that layout id to ViewDataBinding,
 * filling in DataBindingUtil.getDefaultComponent() when no component is given.
 * ActivityClickAndCollectSearchingBindingImpl supplies the binding logic.
 */
package fr.valnodor.aoc2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityClickAndCollectSearchingBinding extends ViewDataBinding {
  protected ActivityClickAndCollectSearchingBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
  /**
   * When attachToRoot is true and root is non-null, the layout becomes a child of root.
   */
  @NonNull
  public static ActivityClickAndCollectSearchingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityClickAndCollectSearchingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityClickAndCollectSearchingBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.activity_click_and_collect_searching, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityClickAndCollectSearchingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload with root null and attachToRoot false, so the result is detached.
   */
  @NonNull
  @Deprecated
  public static ActivityClickAndCollectSearchingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityClickAndCollectSearchingBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.activity_click_and_collect_searching, null, false, component);
  }

  public static ActivityClickAndCollectSearchingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Throws ClassCastException if the binder returns a binding of another type.
   */
  @Deprecated
  public static ActivityClickAndCollectSearchingBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityClickAndCollectSearchingBinding)bind(component, view, fr.valnodor.aoc2.R.layout.activity_click_and_collect_searching);
  }
}
