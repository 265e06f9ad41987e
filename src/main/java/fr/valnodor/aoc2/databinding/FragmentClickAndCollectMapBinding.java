/*
 * Inflates or binds the click-and-collect map layout and holds typed references to its
 * RelativeLayout root, its MapWrapperLayout and its MapView. Both inflate overloads inflate
 * without attaching, add the view to the parent only on request, then hand over to bind. bind
 * looks up each required child and throws NullPointerException naming the first id it cannot find,
 * so a returned binding holds only non-null views.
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

/**
 * A view binding class for the layout resources.
 */
public final class FragmentClickAndCollectMapBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MapWrapperLayout mapRelativeLayout;

  @NonNull
  public final MapView mapView;

  private FragmentClickAndCollectMapBinding(@NonNull RelativeLayout rootView,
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
  public static FragmentClickAndCollectMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClickAndCollectMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the returned view the layout's own root, which the
    // cast in bind relies on. With attachToParent true, a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_click_and_collect_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClickAndCollectMapBinding bind(@NonNull View rootView) {
    int id;
    // A break from this labeled block jumps to the error path with id still holding the view that
    // was not found.
    missingId: {
      // This id is read from the es.valnodor.sephoraspain R class while the layout comes from
      // fr.valnodor.aoc2.R.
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

      // The cast requires the layout's root element to be a RelativeLayout.
      return new FragmentClickAndCollectMapBinding((RelativeLayout) rootView, mapRelativeLayout,
          mapView);
    }
    // getResourceName turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
