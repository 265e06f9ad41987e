/*
 * Abstract data-binding class for the collection-point map layout, exposing the MapView and the
 * MapWrapperLayout that contains it. The concrete subclass comes from
 * ViewDataBinding.inflateInternal or bind, keyed by the map layout id. The overloads without a
 * component fill in DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads,
 * so both paths share the same lookup.
 */
package fr.valnodor.aoc2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.maps.MapView;

import fr.valnodor.aoc2.ui.custom.map.MapWrapperLayout;

public abstract class FragmentCollectionPointMapBinding extends ViewDataBinding {
  @NonNull
  public final MapView collectionPointMapView;

  @NonNull
  public final MapWrapperLayout mapRelativeLayout;

  /**
   * Subclasses pass the two views from the slots mapBindings filled, along with their
   * observed-field count.
   */
  protected FragmentCollectionPointMapBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MapView collectionPointMapView,
      MapWrapperLayout mapRelativeLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.collectionPointMapView = collectionPointMapView;
    this.mapRelativeLayout = mapRelativeLayout;
  }

  @NonNull
  public static FragmentCollectionPointMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCollectionPointMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated layout is added to root; root may be null only when
    // that flag is false.
    return ViewDataBinding.<FragmentCollectionPointMapBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.fragment_collection_point_map, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCollectionPointMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Standalone inflation with no parent, through the overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCollectionPointMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The returned binding's root is not attached; the caller must add it to a view hierarchy.
    return ViewDataBinding.<FragmentCollectionPointMapBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.fragment_collection_point_map, null, false, component);
  }

  public static FragmentCollectionPointMapBinding bind(@NonNull View view) {
    // Binds an existing view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCollectionPointMapBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is valid only when the view was inflated from the collection-point map layout.
    return (FragmentCollectionPointMapBinding)bind(component, view, fr.valnodor.aoc2.R.layout.fragment_collection_point_map);
  }
}
