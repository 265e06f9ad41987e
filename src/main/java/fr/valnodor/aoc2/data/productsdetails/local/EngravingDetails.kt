/*
 * Gson model that maps the JSON "engraves" array to a nullable list.
 */
package fr.valnodor.aoc2.data.productsdetails.local

import com.google.gson.annotations.SerializedName

data class EngravingDetails(
    @SerializedName("engraves")
    val engravingDetailsList: List<SingleEngrave>?
)
