/*
 * Room type converters that store engraving details as one JSON text column and read them back
 * with a single Gson instance. Null passes through as null both ways, so an empty column stays
 * empty.
 */
package fr.valnodor.aoc2.data.basket.db;

import androidx.room.TypeConverter;

import com.google.gson.Gson;

import fr.valnodor.aoc2.data.productsdetails.local.EngravingDetails;

/** Stores a basket row's engraving details as JSON text. */
public class BasketDaoConverter {
    private final Gson gson = new Gson();

    @TypeConverter
    public String fromEngravingDetails(EngravingDetails engravingDetails) {
        return engravingDetails == null ? null : gson.toJson(engravingDetails);
    }

    @TypeConverter
    public EngravingDetails toEngravingDetails(String json) {
        return json == null ? null : gson.fromJson(json, EngravingDetails.class);
    }
}
