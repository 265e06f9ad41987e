package fr.valnodor.aoc2.data.woosmap.locality

import com.google.gson.annotations.SerializedName

/** Woosmap localities autocomplete result. */
data class Localities(
    @SerializedName("localities") var localities: List<Locality>?
) {
    /** The descriptions to show as suggestions, in a new list the caller may change. */
    val predictionStringList: MutableList<String?>
        get() = localities?.map { it.description }?.toMutableList() ?: mutableListOf()
}
