/*
 * Gives typed access to the activity_klarna layout, exposing a MaterialButton and a
 * KlarnaPaymentView and no variables. The two views come from the subclass constructor and stay
 * fixed for the life of the binding. The static inflate and bind overloads that lack a component
 * use DataBindingUtil's default component. They forward to deprecated overloads, which pass the
 * layout id to ViewDataBinding's inflateInternal or bind and cast the result.
 */
package fr.valnodor.aoc2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityKlarnaBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.button.MaterialButton btnAuthorization;

  @NonNull
  public final com.klarna.mobile.sdk.api.payments.KlarnaPaymentView klarnaPaymentView;

  /**
   * The views arrive already looked up and cast, so this constructor only stores them.
   */
  protected ActivityKlarnaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.google.android.material.button.MaterialButton btnAuthorization,
      com.klarna.mobile.sdk.api.payments.KlarnaPaymentView klarnaPaymentView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAuthorization = btnAuthorization;
    this.klarnaPaymentView = klarnaPaymentView;
  }
  @NonNull
  public static ActivityKlarnaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityKlarnaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The root is added to its parent only when root is non-null and attachToRoot is true.
    return ViewDataBinding.<ActivityKlarnaBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.activity_klarna, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityKlarnaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityKlarnaBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent means the returned root is not attached anywhere.
    return ViewDataBinding.<ActivityKlarnaBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.activity_klarna, null, false, component);
  }

  public static ActivityKlarnaBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityKlarnaBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the library's binding for this layout id to this type.
    return (ActivityKlarnaBinding)bind(component, view, fr.valnodor.aoc2.R.layout.activity_klarna);
  }
}
