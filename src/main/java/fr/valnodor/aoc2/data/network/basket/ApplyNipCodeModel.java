/*
 * Gson reads and writes the field under the key c_nip; the shown code has no setter, so only
 * deserialization fills it.
 */
package fr.valnodor.aoc2.data.network.basket;

import com.google.gson.annotations.SerializedName;

/** The company tax id (NIP) the checkout screen sends for the invoice; it is patched onto the basket as is. */
public class ApplyNipCodeModel {
    @SerializedName("c_nip")
    private String nip;

    public String getNip() {
        return nip;
    }
}
