/*
 * Every value is copied from the Category once, at construction, so later changes to that Category
 * don't show here. A null cCategoryShowInAocLP becomes false, and null subcategories count as 0.
 */
package fr.valnodor.aoc2.data.categories.local

import fr.valnodor.aoc2.data.model.categories.Category

/**
 * A top category as the shop screens show it.
 */
class LocalCategory(category: Category) {
    val id: String? = category.id
    val name: String? = category.name
    val categoryImageUrl: String? = category.image
    val categoryWebViewLink: String? = category.cCategoryWebViewLink
    val isCategoryShowInAocLP: Boolean = category.cCategoryShowInAocLP == true
    val subCategoriesCount: Int = category.categories?.size ?: 0
    val categoryBannerUrl: String? = category.cCategoryBannerUrl
    val categoryBannerDeepLink: String? = category.cCategoryBannerDeepLink
    val appCategoryOrder: Int = category.cAppCategoryOrder
}
