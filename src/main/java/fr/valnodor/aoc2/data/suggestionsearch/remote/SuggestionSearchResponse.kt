/*
 * Gson models of the search suggestion response, one nested class per level of the JSON. Every
 * field is nullable, and the local result classes treat missing lists as empty. The SerializedName
 * keys decide where values come from: brands from c_brands, category counts from c_count, and the
 * sale price from c_salesPrice.
 */
package fr.valnodor.aoc2.data.suggestionsearch.remote

import com.google.gson.annotations.SerializedName

/**
 * Search suggestions of the commerce API for a typed term: brands, categories, products and
 * corrected or completed terms.
 */
data class SuggestionSearchResponse(
    @SerializedName("brand_suggestions") val brandSuggestions: BrandSuggestions?,
    @SerializedName("category_suggestions") val categorySuggestions: CategorySuggestions?,
    @SerializedName("product_suggestions") val productSuggestions: ProductSuggestions?
) {
    data class BrandSuggestions(@SerializedName("c_brands") val brands: List<Brand>?)

    data class Brand(
        @SerializedName("id") val id: String?,
        @SerializedName("name") val name: String?,
        @SerializedName("count") val count: Int?
    )

    data class CategorySuggestions(@SerializedName("categories") val categories: List<Category>?)

    data class Category(
        @SerializedName("id") val id: String?,
        @SerializedName("name") val name: String?,
        @SerializedName("parent_category_name") val parentCategoryName: String?,
        @SerializedName("c_count") val count: Int?
    )

    /**
     * Suggested terms sit next to the products here, not at the top level of the response.
     */
    data class ProductSuggestions(
        @SerializedName("products") val products: List<Product>?,
        @SerializedName("suggested_terms") val suggestedTerms: List<SuggestedTerms>?
    )

    /**
     * isProductSet stays null when the key is absent; LocalSuggestionSearchResult reads null as
     * false.
     */
    data class Product(
        @SerializedName("product_id") val productId: String?,
        @SerializedName("product_name") val productName: String?,
        @SerializedName("currency") val currency: String?,
        @SerializedName("price") val price: Double?,
        @SerializedName("c_brandName") val brandName: String?,
        @SerializedName("c_imageUrl") val imageUrl: String?,
        @SerializedName("c_minPrice") val minPrice: Double?,
        @SerializedName("c_salesPrice") val salePrice: Double?,
        @SerializedName("c_isProductSet") val isProductSet: Boolean?
    )

    /**
     * Each group holds several terms; LocalSuggestionSearchResult flattens all the groups into one
     * list.
     */
    data class SuggestedTerms(@SerializedName("terms") val terms: List<Term>?)

    data class Term(@SerializedName("value") val value: String?)
}
