package fr.valnodor.aoc2.data.stores.local;

import android.app.Application;

import fr.valnodor.aoc2.data.stores.remote.StoreWithServicesDetails;

/**
 * A store as its details screen shows it.
 */
public class LocalStoreWithServicesDetails {
    private final String address1;
    private final String address2;
    private final String city;
    private final String phone;
    private final String attentionMessage;

    public LocalStoreWithServicesDetails(Application application, StoreWithServicesDetails store) {
        address1 = store.getAddress1();
        address2 = store.getAddress2();
        city = store.getCity();
        phone = store.getPhone();
        attentionMessage = store.getCAttentionMessage();
    }

    public String getAddress1AndAddress2() {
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
}
