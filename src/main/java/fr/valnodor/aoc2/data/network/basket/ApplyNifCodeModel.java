/*
 * Gson reads and writes the field under the key c_nif; the shown code has no setter, so only
 * deserialization fills it.
 */
package fr.valnodor.aoc2.data.network.basket;

import com.google.gson.annotations.SerializedName;

/** The tax id (NIF) the checkout screen sends for the invoice; it is patched onto the basket as is. */
public class ApplyNifCodeModel {
    @SerializedName("c_nif")
    private String nif;

    public String getNif() {
        return nif;
    }
}
