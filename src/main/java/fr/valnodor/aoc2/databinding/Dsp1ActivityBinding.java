/*
 * Defines the abstract data binding type for the dsp1_activity layout and exposes its
 * dsp1_web_view WebView as a public final field. The inflate overloads call
 * ViewDataBinding.inflateInternal with that layout id. The bind overloads call the inherited
 * ViewDataBinding.bind. Overloads lacking a component fill in DataBindingUtil.getDefaultComponent.
 * The WebView reference is fixed by the constructor and never reassigned.
 */
package fr.valnodor.aoc2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class Dsp1ActivityBinding extends ViewDataBinding {
  /**
   * Assigned once by the constructor, from the view the subclass mapped for dsp1_web_view.
   */
  @NonNull
  public final android.webkit.WebView dsp1WebView;

  /**
   * Passes _localFieldCount to the base class and keeps the given WebView.
   */
  protected Dsp1ActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.webkit.WebView dsp1WebView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dsp1WebView = dsp1WebView;
  }
  @NonNull
  public static Dsp1ActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static Dsp1ActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates dsp1_activity under root, attaching only if attachToRoot is true.
    return ViewDataBinding.<Dsp1ActivityBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.dsp1_activity, root, attachToRoot, component);
  }

  @NonNull
  public static Dsp1ActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static Dsp1ActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null root and false give a detached tree.
    return ViewDataBinding.<Dsp1ActivityBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.dsp1_activity, null, false, component);
  }

  public static Dsp1ActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static Dsp1ActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the ViewDataBinding found for this layout id to this type.
    return (Dsp1ActivityBinding)bind(component, view, fr.valnodor.aoc2.R.layout.dsp1_activity);
  }
}
