/*
 * Copies a remote Store into display values once, at construction. The distance becomes a
 * formatted string, missing service lists become empty, and the rest is kept as the getters return
 * it, not copied here. Favorite, selected and unavailable products are set later through setters.
 * getAddress and getOverviewStoreData compute from the stored fields on each call.
 */
package fr.valnodor.aoc2.data.stores.local;

import android.app.Application;

import fr.valnodor.aoc2.data.checkout.custommodels.StoreClickAndCollectUnavailableProducts;
import fr.valnodor.aoc2.data.stores.remote.Store;
import fr.valnodor.aoc2.utils.StoreUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A store as the store locator and click and collect screens show it.
 */
public class LocalStore {
    private String id;
    private String name;
    private String address1;
    private String postalCode;
    private String city;
    private String countryCode;
    private Double latitude;
    private Double longitude;
    private String distance;
    private String attentionMessage;
    private List<String> bookableServices = new ArrayList<>();
    private List<String> otherServices = new ArrayList<>();
    private Map<String, Integer> storeAvailableInventory;
    private Map<String, String> openingHours;
    private String exceptionalOpeningDays;
    private String exceptionalClosingDays;
    /**
     * Both flags start false under either constructor and change only through their setters.
     */
    private boolean favorite;
    private boolean selected;
    private List<StoreClickAndCollectUnavailableProducts> storeUnavailableProductsDataList = new ArrayList<>();

    /**
     * Leaves all fields null except the three lists, which start empty, and the two flags, which
     * start false.
     */
    public LocalStore() {
    }

    public LocalStore(Application application, Store store) {
        id = store.getId();
        name = store.getName();
        address1 = store.getAddress1();
        postalCode = store.getPostalCode();
        city = store.getCity();
        countryCode = store.getCountryCode();
        latitude = store.getLatitude();
        longitude = store.getLongitude();
        // Uses one decimal in the device locale, with the unit defaulting to km. For example, 2.36
        // with no unit gives "2.4 km", or "2,4 km" in a French locale; no distance leaves the
        // field null.
        distance = store.getDistance() != null
                ? String.format(Locale.getDefault(), "%.1f %s", store.getDistance(), store.getDistanceUnit() != null ? store.getDistanceUnit() : "km")
                : null;
        attentionMessage = store.getCAttentionMessage();
        // There is no setter for them, so getBookableServices and getOtherServices never return
        // null.
        bookableServices = store.getCBookableServices() != null ? store.getCBookableServices() : new ArrayList<>();
        otherServices = store.getCOtherServices() != null ? store.getCOtherServices() : new ArrayList<>();
        // Inventory and the three opening fields may stay null; getOverviewStoreData passes them
        // on unchanged.
        storeAvailableInventory = store.getCStoreAvailableInventory();
        openingHours = store.getCOpeningHours();
        exceptionalOpeningDays = store.getCExceptionalOpeningDays();
        exceptionalClosingDays = store.getCExceptionalClosingDays();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress1() {
        return address1;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getCity() {
        return city;
    }

    public String getCountryCode() {
        return countryCode;
    }

    /** Street, then postal code and city; null when the store has no street address. */
    public String getAddress() {
        // Gives the street alone when postal code and city are both null. Street "S" with postal
        // code "12345" and no city gives "S", a line break and "12345", with trim removing the
        // space after it.
        if (address1 == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(address1);
        if (postalCode != null || city != null) {
            builder.append('\n');
            if (postalCode != null) {
                builder.append(postalCode).append(' ');
            }
            if (city != null) {
                builder.append(city);
            }
        }
        return builder.toString().trim();
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getDistance() {
        return distance;
    }

    public String getAttentionMessage() {
        return attentionMessage;
    }

    public List<String> getBookableServices() {
        return bookableServices;
    }

    public List<String> getOtherServices() {
        return otherServices;
    }

    public Map<String, Integer> getStoreAvailableInventory() {
        return storeAvailableInventory;
    }

    /** Whether the store is open now, and its exceptional openings and closures. */
    public StoreUtils.OverviewData getOverviewStoreData() {
        return StoreUtils.getOverviewData(openingHours, exceptionalOpeningDays, exceptionalClosingDays);
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<StoreClickAndCollectUnavailableProducts> getStoreUnavailableProductsDataList() {
        return storeUnavailableProductsDataList;
    }

    /**
     * Replaces the list reference with whatever is given, null included, so the getter may then
     * return null.
     */
    public void setStoreUnavailableProductsDataList(List<StoreClickAndCollectUnavailableProducts> storeUnavailableProductsDataList) {
        this.storeUnavailableProductsDataList = storeUnavailableProductsDataList;
    }
}
