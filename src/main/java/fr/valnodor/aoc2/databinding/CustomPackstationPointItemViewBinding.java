/*
 * Declares the typed view fields of the custom_packstation_point_item_view data binding layout:
 * the root ConstraintLayout, two image views and four text views. The fields are filled once by
 * the protected constructor, which a subclass calls after mapping the view tree. The static
 * inflate and bind overloads resolve a binding component, using DataBindingUtil's default when
 * none is passed, and hand the layout id to ViewDataBinding. That returns the concrete binding,
 * which callers use through this type's fields.
 */
package fr.valnodor.aoc2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class CustomPackstationPointItemViewBinding extends ViewDataBinding {
  /**
   * In the subclass this receives bindings[0], the root of the layout, not a nested child.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clMainInfo;

  @NonNull
  public final android.widget.ImageView ivCollectionPoint;

  @NonNull
  public final android.widget.ImageView ivSelectedCollectionPoint;

  @NonNull
  public final android.widget.TextView tvAddress;

  @NonNull
  public final android.widget.TextView tvCollectionPointTitle;

  @NonNull
  public final android.widget.TextView tvDistance;

  @NonNull
  public final android.widget.TextView tvPickupPointFast;

  /**
   * Subclasses pass views in this exact order; a mismatched order would assign the wrong view to
   * each final field.
   */
  protected CustomPackstationPointItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout clMainInfo,
      android.widget.ImageView ivCollectionPoint,
      android.widget.ImageView ivSelectedCollectionPoint,
      android.widget.TextView tvAddress,
      android.widget.TextView tvCollectionPointTitle,
      android.widget.TextView tvDistance,
      android.widget.TextView tvPickupPointFast) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clMainInfo = clMainInfo;
    this.ivCollectionPoint = ivCollectionPoint;
    this.ivSelectedCollectionPoint = ivSelectedCollectionPoint;
    this.tvAddress = tvAddress;
    this.tvCollectionPointTitle = tvCollectionPointTitle;
    this.tvDistance = tvDistance;
    this.tvPickupPointFast = tvPickupPointFast;
  }
  @NonNull
  public static CustomPackstationPointItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component comes from DataBindingUtil.setDefaultComponent and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomPackstationPointItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout into root, attaching only when attachToRoot is true, and
    // returns its binding.
    return ViewDataBinding.<CustomPackstationPointItemViewBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.custom_packstation_point_item_view, root, attachToRoot, component);
  }

  @NonNull
  public static CustomPackstationPointItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomPackstationPointItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates detached, so the view has no parent and no layout params from one.
    return ViewDataBinding.<CustomPackstationPointItemViewBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.custom_packstation_point_item_view, null, false, component);
  }

  public static CustomPackstationPointItemViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CustomPackstationPointItemViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding class by layout id for a view that is already inflated, then casts it.
    return (CustomPackstationPointItemViewBinding)bind(component, view, fr.valnodor.aoc2.R.layout.custom_packstation_point_item_view);
  }
}
