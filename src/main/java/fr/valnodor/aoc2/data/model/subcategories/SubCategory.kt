package fr.valnodor.aoc2.data.model.subcategories

import com.google.gson.annotations.SerializedName

/** A category with its sub-category tree, as the commerce API returns it (a brand's image is its logo). */
data class SubCategory(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("parent_category_id") val parentCategoryId: String?,
    @SerializedName("categories") val categories: List<SubCategory>?,
    @SerializedName("c_categoryWebViewLink") val cCategoryWebViewLink: String?,
    @SerializedName("image") val image: String? = null,
    @SerializedName("c_categoryBannerUrl") val cCategoryBannerUrl: String? = null
)
