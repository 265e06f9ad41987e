/*
 * Shows stores as markers on a Google map hosted in a MapView and reacts to marker and info window
 * events. Each non-empty store list from the view model clears the map, adds one marker per store
 * that has coordinates (tagged with its store) and fits the camera to those markers, using the
 * root size captured after the first layout. It then tells the view model it has finished, which
 * shows the map. Map setup in initMapView waits for onPermissionChecked; if the view does not
 * exist yet, onCreateView runs it instead. The host activity must implement
 * OnStoreMapFragmentListener, which receives clicks and address updates.
 */
package fr.valnodor.aoc2.ui.store.main.storemap;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.data.stores.local.LocalStore;
import fr.valnodor.aoc2.databinding.FragmentStoreMapBinding;
import fr.valnodor.aoc2.ui.base.fragment.store.BaseStoreFragmentImpl;
import fr.valnodor.aoc2.ui.custom.map.MapWrapperLayout;
import fr.valnodor.aoc2.ui.custom.map.OnInfoWindowElemTouchListener;
import fr.valnodor.aoc2.ui.custom.storepopin.StoreItemCustomView;
import fr.valnodor.aoc2.utils.Aoc2Log;

import org.koin.android.compat.ViewModelCompat;

/**
 * Map of stores. The info window of a marker is a {@link StoreItemCustomView}
 * with a "go there" button.
 */

public class StoreMapFragment extends BaseStoreFragmentImpl<StoreMapFragmentViewModelImpl> implements GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowCloseListener, GoogleMap.OnInfoWindowClickListener {

    /**
     * Also passed to the view model as its index in onCreate, besides tagging log lines.
     */
    private final static String TAG = "StoreMapFragment";

    /**
     * Null until the getMapAsync callback in initMapView runs; the store list observer does
     * nothing while it is null.
     */
    private GoogleMap googleMap;

    private MapWrapperLayout mapWrapperLayout;
    /**
     * A single inflated view reused for every marker; getInfoWindow refills it with the clicked
     * marker's store each time.
     */
    private ViewGroup infoWindow;

    private LinearLayout goThereBtn;
    private OnInfoWindowElemTouchListener infoButtonListener;

    /**
     * Root view size, captured once after the first layout pass and used as the map size when
     * fitting bounds; both stay 0 until then.
     */
    private int viewHeight;
    private int viewWidth;

    /**
     * Marker whose icon was switched to the selected one in onMarkerClick; reset to null when its
     * info window closes.
     */
    private Marker currentMarker;
    private LatLngBounds bounds;

    // listener
    private OnStoreMapFragmentListener onStoreMapFragmentListener;

    public static StoreMapFragment newInstance() {
        return new StoreMapFragment();
    }

    private FragmentStoreMapBinding fragmentStoreMapBinding;
    /**
     * Set when onPermissionChecked arrives before the MapView exists, so that onCreateView runs
     * initMapView once the view is built.
     */
    private boolean mapNotInitializedYet = false;
    private MapView mMapView;

    /**
     * Implemented by the host activity, which onAttach casts to this type.
     */
    public interface OnStoreMapFragmentListener {
        void onInfoWindowClick(Object tag);

        boolean isLocationPermissionGranted();

        void onInfoWindowGoThereBtnClicked(Marker marker);

        void updateAddress(String s);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelCompat.getViewModel(this, StoreMapFragmentViewModelImpl.class);
        viewModel.setIndex(TAG);
    }

    @Override
    protected void setObservers() {
        super.setObservers();
        // Null or empty lists are ignored, and so is any list that arrives before the map is
        // ready.
        viewModel.storesList.observe(getViewLifecycleOwner(), storesList -> {
            if (storesList != null && !storesList.isEmpty()) {
                if(googleMap == null) {
                    return;
                }
                showSearchMessage(false);
                // Clearing first makes each new list replace the previous markers instead of
                // adding to them.
                googleMap.clear();
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                boolean hasCoordinates = false;
                for(LocalStore p: storesList)
                {
                    // A store missing either coordinate gets no marker and does not widen the
                    // bounds.
                    if ((p.getLatitude() != null) && (p.getLongitude() != null)) {
                        LatLng current = new LatLng(p.getLatitude(), p.getLongitude());
                        builder.include(current);
                        hasCoordinates = true;

                        addMarkerToMap(current, p);
                    }
                }
                // The camera is moved only if some store in the list had coordinates, since the
                // builder otherwise has no points.
                if (hasCoordinates) {
                    bounds = builder.build();
                    int padding = getResources().getDimensionPixelSize(R.dimen.map_padding);
                    // The explicit width and height let the camera fit the bounds even if the map
                    // has not been laid out yet, e.g. two stores a few streets apart are framed
                    // inside viewWidth by viewHeight with map_padding pixels on each side.
                    CameraUpdate cameraWithLatLngBounds = CameraUpdateFactory.newLatLngBounds(bounds, viewWidth, viewHeight,  padding);
                    googleMap.moveCamera(cameraWithLatLngBounds);
                }
                // Reached for every non-empty list once the map exists, even when no store had
                // coordinates, so the map is shown and the wait hidden either way.
                viewModel.mapFinishedDisplayingStores();
            }
        });
        viewModel.showMap.observe(getViewLifecycleOwner(), this::showMap);
        // Non-null addresses from the repository are passed on to the activity.
        viewModel.getObservableAddress().observe(getViewLifecycleOwner(), address -> {
            if ( address != null) {
                onStoreMapFragmentListener.updateAddress(address);
            }
        });
    }

    private void showMap(Boolean show)
    {
        if ( mMapView != null) {
            if (show) {
                mMapView.setVisibility(View.VISIBLE);
            } else {
                mMapView.setVisibility(View.GONE);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentStoreMapBinding = FragmentStoreMapBinding.inflate(inflater, container, false);
        View root = fragmentStoreMapBinding.getRoot();

        oopsContainer = root.findViewById(R.id.cl_oops_container);
        searchStoresContainer = root.findViewById(R.id.cl_search_stores_container);

        mMapView = root.findViewById(R.id.mapView);
        // MapView requires its onCreate to be forwarded with the saved state before use; the
        // lifecycle overrides below forward the remaining calls.
        mMapView.onCreate(savedInstanceState);

        mapWrapperLayout = root.findViewById(es.valnodor.sephoraspain.R.id.map_relative_layout);
        if (mapNotInitializedYet) {
            initMapView();
        }
        // Inflated without a parent, so the view is detached and can be handed to the map as an
        // info window.
        infoWindow = (ViewGroup) getLayoutInflater().inflate(R.layout.map_custom_infowindow_layout, null);

        // button inside the info window
        goThereBtn = infoWindow.findViewById(R.id.go_there_btn);
        // make callback for the button inside info window
        infoButtonListener = new OnInfoWindowElemTouchListener(getContext(), goThereBtn) {
            @Override
            protected void onClickConfirmed(View v, Marker marker) {
                onStoreMapFragmentListener.onInfoWindowGoThereBtnClicked(marker);
            }
        };
        goThereBtn.setOnTouchListener(infoButtonListener);

        // The root has not been measured yet, so both sizes are normally 0 here; the layout
        // listener below captures the real ones.
        Aoc2Log.d(TAG, "mon fragment " + root.getMeasuredWidth() + " : " + root.getMeasuredHeight());
        ViewTreeObserver vto = root.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                viewWidth = root.getMeasuredWidth();
                viewHeight = root.getMeasuredHeight();
                // The listener removes itself so the size is taken only from the first layout.
                root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        return root;
    }

    /**
     * Everything inside runs asynchronously once the map is ready, and only then does googleMap
     * become non-null.
     */
    private void initMapView() {
        mMapView.getMapAsync(gmap -> {
            int bottomMargin = requireContext().getResources().getDimensionPixelSize(R.dimen.bottom_margin_map_wrapper);
            mapWrapperLayout.init(gmap, bottomMargin);
            googleMap = gmap;

            // Showing the user's location requires the location permission, so it is enabled only
            // when the activity reports it granted.
            if ( onStoreMapFragmentListener.isLocationPermissionGranted()) {
                googleMap.setMyLocationEnabled(true);
            }
            googleMap.getUiSettings().setMapToolbarEnabled(false);
            googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            // Because getInfoWindow returns the whole custom window, getInfoContents is not used
            // and returns null.
            googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

                @Override
                public View getInfoWindow(Marker marker) {
                    // the wrapper layout keeps the info window so its button can receive touches
                    infoButtonListener.setMarker(marker);
                    mapWrapperLayout.setMarkerWithInfoWindow(marker, infoWindow);
                    StoreItemCustomView storeChooseListItemCustomView = (StoreItemCustomView) infoWindow.findViewById(R.id.store_info_view);
                    // the marker tag holds the store shown in the info window
                    Object object = marker.getTag();
                    if (object != null) {
                        storeChooseListItemCustomView.setStore((LocalStore) object);
                    }
                    return infoWindow;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    return null;
                }
            });

            // On the first ready map the view model hides the map until stores have been drawn.
            viewModel.onMapReady(onStoreMapFragmentListener.isLocationPermissionGranted());

            googleMap.setOnMarkerClickListener(this);
            googleMap.setOnInfoWindowCloseListener(this);

            // click on info window
            googleMap.setOnInfoWindowClickListener(this);
        });
    }

    @Override
    public void searchLocationStores(Location location) {
        Aoc2Log.d(TAG, "lat : " + location.getLatitude() + "; lng : " + location.getLongitude());
        viewModel.searchLocationStores(location);
    }

    @Override
    public void onLoadMoreClicked() {
        viewModel.onLoadMoreClicked();
    }

    /**
     * Favorite stores always get the selected icon, and the rest get the default one; the store
     * set as the tag is what the info window, click and close handlers read back.
     */
    private void addMarkerToMap(LatLng currentLocation, LocalStore store) {
        BitmapDescriptor icon;
        if ( !store.isFavorite()) {
            icon = BitmapDescriptorFactory.fromResource(R.drawable.map_marker);
        } else {
            icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_selected);
                }
        // build marker
        Marker marker = googleMap.addMarker(new MarkerOptions().position(currentLocation).icon(icon));
        // set store
        marker.setTag(store);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement
        // OnStoreMapFragmentListener.
        onStoreMapFragmentListener = (OnStoreMapFragmentListener)getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if ((currentMarker != null) && (currentMarker.getTag() == marker.getTag())) {
            return false;
        } else {
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_selected));
            currentMarker = marker;
            googleMap.setOnCameraMoveListener(null);
            googleMap.setOnCameraIdleListener(()-> {
                // once the camera has settled, hide the info window when the map is moved
                googleMap.setOnCameraIdleListener(() -> googleMap.setOnCameraMoveListener(()-> {
                    if (( currentMarker != null) && (currentMarker.isInfoWindowShown())) {
                        currentMarker.hideInfoWindow();
                    }
                }));
                // recenter slightly north of the marker to leave room for the info window
                LatLng newCenter = new LatLng(marker.getPosition().latitude + 0.0014, marker.getPosition().longitude);
                CameraPosition cameraPosition = new CameraPosition.Builder().target(newCenter).zoom(17).bearing(0).build();
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            });
            return false;
        }
    }

    @Override
    public void onInfoWindowClose(Marker marker) {
        // restore the default icon unless the store is a favorite
        LocalStore store = (LocalStore) marker.getTag();
        if (( store != null) && (!store.isFavorite())) {
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker));
        }
        currentMarker = null;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        onStoreMapFragmentListener.onInfoWindowClick(marker.getTag());
    }

    @Override
    public void onPermissionChecked() {
        if ( mMapView != null) {
            initMapView();
        } else {
            mapNotInitializedYet = true;
        }
    }

    @Override
    public void showWaitInFragment(Boolean show) {
        showWait(show);
        showMap( !show);
    }
}
