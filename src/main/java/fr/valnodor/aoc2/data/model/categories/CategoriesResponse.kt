/*
 * Gson model of a category listing: optional banner image and link, then nested categories, shaped
 * like BrandsResponse.
 */
package fr.valnodor.aoc2.data.model.categories

import com.google.gson.annotations.SerializedName

data class CategoriesResponse(
    @SerializedName("c_appCategoryBanner") val cAppCategoryBanner: String?,
    @SerializedName("c_appCategoryBannerURL") val cAppCategoryBannerURL: String?,
    @SerializedName("categories") val categories: List<Category>?
)
