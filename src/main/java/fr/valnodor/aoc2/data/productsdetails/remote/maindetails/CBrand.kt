/*
 * Brand id and name; the product model reads it through BrandDeserializer.
 */
package fr.valnodor.aoc2.data.productsdetails.remote.maindetails

import com.google.gson.annotations.SerializedName

data class CBrand(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?
)
