/*
 * Builds the store details screen's model from a fetched StoreWithServicesDetails. The constructor
 * hands the base LocalStore a Store rebuilt from the same fields, with nulls where the details
 * payload has nothing. It also keeps its own copies of the address, phone, message and hours.
 * Service details are collected once, at construction. The getters only read those copies, except
 * the weekly hours list, which is rebuilt from today's date on each call.
 */
package fr.valnodor.aoc2.data.stores.local;

import android.app.Application;

import fr.valnodor.aoc2.data.stores.remote.CServiceDetail;
import fr.valnodor.aoc2.data.stores.remote.ServiceFolder;
import fr.valnodor.aoc2.data.stores.remote.Store;
import fr.valnodor.aoc2.data.stores.remote.StoreOpeningHoursDays;
import fr.valnodor.aoc2.data.stores.remote.StoreWithServicesDetails;
import fr.valnodor.aoc2.utils.StringData;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A store as its details screen shows it; the click and collect screens read it as a LocalStore.
 */
public class LocalStoreWithServicesDetails extends LocalStore {
    private final String address1;
    private final String address2;
    private final String city;
    private final String phone;
    private final String attentionMessage;
    private final Map<String, String> openingHours;
    private final List<CServiceDetail> cServiceDetails = new ArrayList<>();

    public LocalStoreWithServicesDetails(Application application, StoreWithServicesDetails store) {
        // The Store is built field by field from the details payload; the null slots are Store
        // fields that this payload does not carry.
        super(application, new Store(store.getId(), store.getName(), store.getAddress1(), store.getAddress2(),
                store.getPostalCode(), store.getCity(), store.getCountryCode(), store.getPhone(), store.getLatitude(), store.getLongitude(),
                null, null, store.getCAttentionMessage(), null, null, null, store.getCOpeningHours(),
                store.getCExceptionalOpeningDays(), store.getCExceptionalClosingDays()));
        address1 = store.getAddress1();
        address2 = store.getAddress2();
        city = store.getCity();
        phone = store.getPhone();
        attentionMessage = store.getCAttentionMessage();
        openingHours = store.getCOpeningHours();
        // A null service list and services without a detail add nothing, so the list can be empty
        // but is never null.
        if (store.getCServices() != null) {
            for (ServiceFolder service : store.getCServices()) {
                if (service.getCServiceDetail() != null) {
                    cServiceDetails.add(service.getCServiceDetail());
                }
            }
        }
    }

    /** The details of the store's services that have some, in the store's order. */
    public List<CServiceDetail> getCServiceDetails() {
        // The same mutable list is returned on every call, so a change made by one caller shows in
        // later calls.
        return cServiceDetails;
    }

    public String getAddress1AndAddress2() {
        // A null or blank second line yields address1 alone, which may be null; otherwise both
        // parts are joined with one space, so "A" and "B" give "A B".
        if (address2 == null || address2.trim().isEmpty()) {
            return address1;
        }
        return address1 == null ? address2 : address1 + " " + address2;
    }

    public String getCity() {
        return city;
    }

    public String getPhone() {
        return phone;
    }

    public String getAttentionMessage() {
        return attentionMessage;
    }

    /** Seven days starting today, each with the hours the store gives for that day name. */
    public List<StoreOpeningHoursDays> getOpeningHoursDaysList() {
        List<StoreOpeningHoursDays> days = new ArrayList<>();
        // Starts at today's weekday, taken from the system clock and default time zone.
        DayOfWeek day = LocalDate.now().getDayOfWeek();
        for (int i = 0; i < 7; i++) {
            String name = day.getDisplayName(TextStyle.FULL, Locale.getDefault());
            // Keys are the enum's English name in lower case (MONDAY becomes "monday"), while the
            // shown name follows the device locale; a missing day or map gives an empty hours
            // string.
            String hours = openingHours != null ? openingHours.get(day.name().toLowerCase(Locale.ROOT)) : null;
            days.add(new StoreOpeningHoursDays(new StringData(name), new StringData(hours != null ? hours : "")));
            // plus(1) wraps SUNDAY to MONDAY, so a list started on a Friday runs Friday to
            // Thursday.
            day = day.plus(1);
        }
        return days;
    }
}
