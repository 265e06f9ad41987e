/*
 * Gson wrapper whose c_preferredBrands list, possibly null, holds the preferred brands.
 */
package fr.valnodor.aoc2.data.model.categories

import com.google.gson.annotations.SerializedName

data class PreferredBrandsResponse(
    @SerializedName("c_preferredBrands") val preferredBrands: List<PreferredBrand>?
)
