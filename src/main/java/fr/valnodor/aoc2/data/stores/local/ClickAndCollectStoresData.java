/*
 * Mutable result of a store search. The stores list and point stay null until set, and the clear
 * flag is false unless given.
 */
package fr.valnodor.aoc2.data.stores.local;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The click and collect stores found around a point; a clear action empties the screen's list.
 */
public class ClickAndCollectStoresData {
    private List<LocalStore> storesList;
    private LatLng latLng;
    private boolean clearAction;

    public ClickAndCollectStoresData() {
        this(false);
    }

    public ClickAndCollectStoresData(boolean clearAction) {
        this.clearAction = clearAction;
    }

    public List<LocalStore> getStoresList() {
        return storesList;
    }

    public void setStoresList(List<LocalStore> storesList) {
        this.storesList = storesList;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public boolean isClearAction() {
        return clearAction;
    }

    public void setClearAction(boolean clearAction) {
        this.clearAction = clearAction;
    }

    /** Appends a further page of stores. */
    public void addMoreStores(List<LocalStore> stores) {
        // Builds a new list rather than adding in place, so a list returned earlier by
        // getStoresList is not changed; a null page throws from addAll.
        List<LocalStore> all = storesList != null ? new ArrayList<>(storesList) : new ArrayList<>();
        all.addAll(stores);
        storesList = all;
    }

    public boolean containStoreWithId(String storeId) {
        return getStoreWithId(storeId) != null;
    }

    /**
     * Linear search; a null id or no list gives null, and with duplicate ids the first match wins.
     */
    public LocalStore getStoreWithId(String storeId) {
        if (storesList != null && storeId != null) {
            for (LocalStore store : storesList) {
                if (storeId.equals(store.getId())) {
                    return store;
                }
            }
        }
        return null;
    }
}
