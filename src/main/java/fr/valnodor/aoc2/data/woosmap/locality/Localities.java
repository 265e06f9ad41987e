/*
 * Gson model of a localities autocomplete answer, with a helper that turns it into suggestion
 * text. getPredictionStringList builds a new list on every call, with one entry per locality in
 * the order received. It returns an empty list when localities is null.
 */
package fr.valnodor.aoc2.data.woosmap.locality;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Woosmap localities autocomplete result. Java, as its callers read the suggestion list both as a
 * list of nullable strings and as a list of strings.
 */
public class Localities {
    @SerializedName("localities")
    private List<Locality> localities;

    public List<Locality> getLocalities() {
        return localities;
    }

    public void setLocalities(List<Locality> localities) {
        this.localities = localities;
    }

    /** The descriptions to show as suggestions, in a new list the caller may change. */
    public List<String> getPredictionStringList() {
        List<String> predictions = new ArrayList<>();
        if (localities != null) {
            for (Locality locality : localities) {
                predictions.add(locality.getDescription());
            }
        }
        return predictions;
    }
}
