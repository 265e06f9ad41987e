/*
 * Gson fills these from the search answer; ProductsListRepository maps the hits, refinements and
 * total to local models and passes the sorting options on as they are.
 */
package fr.valnodor.aoc2.data.productslist.remote

import com.google.gson.annotations.SerializedName

/** A page of a product search: its hits, the refinements of the whole result and the sorting options. */
data class ProductSearchResponse(
    @SerializedName("query") val query: String?,
    @SerializedName("start") val start: Int?,
    @SerializedName("count") val count: Int?,
    @SerializedName("total") val total: Int?,
    @SerializedName("hits") val hits: List<RemoteProductListDetails>?,
    @SerializedName("refinements") val refinements: List<Refinement>?,
    @SerializedName("sorting_options") val sortingOptions: List<SortingOption>?,
    @SerializedName("selected_refinements") val selectedRefinements: Map<String, String>?
) {
    /**
     * Kept only when it has values; each value is then tagged with this attributeId.
     */
    data class Refinement(
        @SerializedName("attribute_id") val attributeId: String?,
        @SerializedName("label") val label: String?,
        @SerializedName("values") val values: List<Value>?
    )

    /**
     * value is what goes into the refine parameter, label what is shown, and hitCount how many
     * products match it.
     */
    data class Value(
        @SerializedName("value") val value: String?,
        @SerializedName("label") val label: String?,
        @SerializedName("hit_count") val hitCount: Int?
    )
}
