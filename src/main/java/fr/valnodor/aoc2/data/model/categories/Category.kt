package fr.valnodor.aoc2.data.model.categories

import com.google.gson.annotations.SerializedName

/**
 * A category (or a brand, which the catalogue stores as a category) of the commerce API.
 */
data class Category(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("image") val image: String?,
    @SerializedName("categories") val categories: List<Category>?,
    @SerializedName("c_appCategoryOrder") val cAppCategoryOrder: Int,
    @SerializedName("c_hideForCrossborderCountries") val cHideForCrossborderCountries: List<String>?,
    @SerializedName("c_isMostSeenBrand") val cIsMostSeenBrand: Boolean?,
    @SerializedName("c_showInCategoryFilter") val cShowInCategoryFilter: Boolean?,
    @SerializedName("c_showInMobileMenu") val cShowInMobileMenu: Boolean?,
    @SerializedName("c_hasNoProduct") val hasNoProduct: Boolean?,
    @SerializedName("c_categoryWebViewLink") val cCategoryWebViewLink: String?,
    @SerializedName("c_categoryShowInAocLP") val cCategoryShowInAocLP: Boolean?,
    @SerializedName("c_categoryBannerUrl") val cCategoryBannerUrl: String?,
    @SerializedName("c_categoryBannerDeepLink") val cCategoryBannerDeepLink: String?
)
