/*
 * Wraps the address map layout. inflate inflates it unattached, optionally adds it to a parent,
 * and hands the root to bind. bind finds the custom wrapper layout and the Google Maps MapView by
 * ID before it builds the binding. If either child is missing, bind throws a NullPointerException
 * naming that child's resource ID, and the root must be a RelativeLayout.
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

public final class FragmentAddressMapBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MapWrapperLayout mapRelativeLayout;

  @NonNull
  public final MapView mapView;

  private FragmentAddressMapBinding(@NonNull RelativeLayout rootView,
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
  public static FragmentAddressMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddressMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so that its own root comes back; a true
    // attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_address_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddressMapBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // This ID is read from the es.valnodor.sephoraspain R class, while the other ID and the
      // layout come from fr.valnodor.aoc2.R.
      id = es.valnodor.sephoraspain.R.id.map_relative_layout;
      MapWrapperLayout mapRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (mapRelativeLayout == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      // This is reached only once both lookups succeed; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new FragmentAddressMapBinding((RelativeLayout) rootView, mapRelativeLayout, mapView);
    }
    // id still holds whichever of the two IDs was last assigned, which is the one whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
