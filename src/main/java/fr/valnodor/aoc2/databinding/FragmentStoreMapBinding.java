/*
 * Wraps the store-map layout, whose root is a RelativeLayout holding a MapWrapperLayout and a
 * MapView, so callers reach those views through typed fields. Both inflate overloads lead into
 * bind. bind looks up each required child in a fixed order and either returns a filled binding or
 * throws an exception naming the first missing id.
 */
package fr.valnodor.aoc2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.ui.custom.map.MapWrapperLayout;

public final class FragmentStoreMapBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MapWrapperLayout mapRelativeLayout;

  @NonNull
  public final MapView mapView;

  private FragmentStoreMapBinding(@NonNull RelativeLayout rootView,
      @NonNull MapWrapperLayout mapRelativeLayout, @NonNull MapView mapView) {
    this.rootView = rootView;
    this.mapRelativeLayout = mapRelativeLayout;
    this.mapView = mapView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStoreMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStoreMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root, while a non-null parent still
    // supplies layout params for it; attaching is done just below instead.
    View root = inflater.inflate(R.layout.fragment_store_map, parent, false);
    // When attachToParent is true, parent must be non-null, or addView fails with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStoreMapBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      MapWrapperLayout mapRelativeLayout = ViewBindings.findChildViewById(rootView, es.valnodor.sephoraspain.R.id.map_relative_layout);
      if (mapRelativeLayout == null) {
        id = es.valnodor.sephoraspain.R.id.map_relative_layout;
        break missingId;
      }
      MapView mapView = ViewBindings.findChildViewById(rootView, R.id.mapView);
      if (mapView == null) {
        id = R.id.mapView;
        break missingId;
      }
      // The cast assumes the layout root is a RelativeLayout; any other root type throws
      // ClassCastException here instead of returning a binding.
      return new FragmentStoreMapBinding((RelativeLayout) rootView, mapRelativeLayout, mapView);
    }
    // This line is reached only through a break, so id always holds the first missing view's id,
    // and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
