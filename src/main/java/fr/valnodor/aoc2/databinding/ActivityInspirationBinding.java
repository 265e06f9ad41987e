/*
 * Gives typed access to the activity_inspiration layout, exposing its WebView child and a bindable
 * view model. The constructor receives the WebView that the subclass has already looked up.
 * setViewModel is left to subclasses, and getViewModel reads the protected field. The static
 * inflate and bind overloads fill in DataBindingUtil's default component when none is given. They
 * then pass the layout id to ViewDataBinding's inflateInternal or bind and cast the result to this
 * type.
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

public abstract class ActivityInspirationBinding extends ViewDataBinding {
  /**
   * Final and assigned once in the constructor, so it refers to the same WebView for the whole
   * life of the binding.
   */
  @NonNull
  public final android.webkit.WebView webView1;

  /**
   * Null until a subclass's setViewModel stores a value.
   */
  @Bindable
  protected fr.valnodor.aoc2.ui.inspiration.main.InspirationActivityViewModelImpl mViewModel;

  /**
   * The subclass passes in the WebView it found, and the superclass gets only the component, the
   * root and the field count.
   */
  protected ActivityInspirationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.webkit.WebView webView1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webView1 = webView1;
  }

  public abstract void setViewModel(@Nullable fr.valnodor.aoc2.ui.inspiration.main.InspirationActivityViewModelImpl viewModel);

  @Nullable
  public fr.valnodor.aoc2.ui.inspiration.main.InspirationActivityViewModelImpl getViewModel() {
    // Returns the last stored model, or null if none was set.
    return mViewModel;
  }
  @NonNull
  public static ActivityInspirationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInspirationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a null root the view is not attached, even when attachToRoot is true.
    return ViewDataBinding.<ActivityInspirationBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.activity_inspiration, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityInspirationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInspirationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller places the root.
    return ViewDataBinding.<ActivityInspirationBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.activity_inspiration, null, false, component);
  }

  public static ActivityInspirationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityInspirationBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the library's generic binding to this type for the given layout id.
    return (ActivityInspirationBinding)bind(component, view, fr.valnodor.aoc2.R.layout.activity_inspiration);
  }
}
