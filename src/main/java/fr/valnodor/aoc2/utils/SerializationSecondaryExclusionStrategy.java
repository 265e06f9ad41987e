package fr.valnodor.aoc2.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import java.util.Locale;

/** Leaves a product's secondary details out of its serialised form. */
public class SerializationSecondaryExclusionStrategy implements ExclusionStrategy {

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return f.getName().toLowerCase(Locale.ROOT).contains("secondary");
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
