/*
 * Maps the JSON address fields; only the id can be set after parsing, and preferred is read as a
 * plain boolean.
 */
package fr.valnodor.aoc2.data.accountsettings.addressesettings.remote;

import com.google.gson.annotations.SerializedName;

/**
 * A customer address as the commerce API and React Native exchange it.
 */
public class RNUserAddress {
    /**
     * Null for an address not yet saved, which makes saveUserAddress add it instead of updating
     * it.
     */
    @SerializedName("address_id")
    private String addressId;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("address1")
    private String address1;
    @SerializedName("address2")
    private String address2;
    @SerializedName("city")
    private String city;
    @SerializedName("postal_code")
    private String postalCode;
    @SerializedName("country_code")
    private String countryCode;
    @SerializedName("phone")
    private String phone;
    /**
     * Boxed, so a missing key stays null instead of false.
     */
    @SerializedName("preferred")
    private Boolean preferred;

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getAddress1() {
        return address1;
    }

    public String getCity() {
        return city;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    /**
     * Null and false both give false, so only an explicit true counts as preferred.
     */
    public boolean isPreferred() {
        return Boolean.TRUE.equals(preferred);
    }
}
