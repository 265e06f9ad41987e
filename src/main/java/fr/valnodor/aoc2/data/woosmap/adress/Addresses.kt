/*
 * Gson model of an address autocomplete response: a status plus predictions, with a helper that
 * flattens predictions to strings.
 */
package fr.valnodor.aoc2.data.woosmap.adress

import com.google.gson.annotations.SerializedName

data class Addresses(
    @SerializedName("predictions")
    var predictions: List<Prediction>?,
    @SerializedName("status")
    var status: String?
) {

        /**
         * Null predictions give an empty list, and a null description is added as the text "null".
         */
        fun getPredictionStringList(): List<String> {
            val availableLitsOfAddresses = mutableListOf<String>()
            predictions?.forEach {
                    prediction -> availableLitsOfAddresses.add(prediction.description.toString())
            }
            return availableLitsOfAddresses
        }
}
