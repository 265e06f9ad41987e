package fr.valnodor.aoc2.data.productslist.remote

import fr.valnodor.aoc2.utils.tracking.treestructure.CategoryEnvTemplate

/**
 * What a product list is built from: a category, a brand or a search term, with optional
 * refinements and the category names used for tracking.
 */
data class ProductParentInfo(
    val parentId: String?,
    val parentName: String?,
    val brandId: String?,
    val queryTerm: String?,
    val refinements: HashMap<String, String>?,
    val topCategory: String? = null,
    val parentCategoryName: String? = null,
    val categoryEnvTemplate: CategoryEnvTemplate? = null
)
