/*
 * Labels catalogue screens whose env template comes from a CategoryEnvTemplate. The three category
 * levels are lowercased, with null becoming empty, and the template's value chooses which field
 * becomes the page name.
 */
package fr.valnodor.aoc2.utils.tracking.treestructure

import java.util.Locale

class CategoryScreenData(
    screen: TreeStructure,
    var topCategory: String?,
    var category: String?,
    var subCategory: String?,
    var categoryEnvTemplate: CategoryEnvTemplate?,
    var name: String?
) : ScreenData(screen) {

    override fun getPageTopCat(): String {
        return topCategory?.lowercase(Locale.ROOT) ?: ""
    }

    override fun getPageCategory(): String {
        return category?.lowercase(Locale.ROOT) ?: ""
    }

    override fun getPageSubCategory(): String {
        return subCategory?.lowercase(Locale.ROOT) ?: ""
    }

    override fun getEnvTemplate(): String {
        return categoryEnvTemplate?.value ?: ""
    }

    override fun getPageName(): String {
      // Top, middle and sub templates give "home " plus that level, lowercased after joining, so
      // category "Shoes" gives "home shoes". A product page uses name, and a null or other
      // template gives an empty string.
      return when (categoryEnvTemplate?.value) {
        CategoryEnvTemplate.TopCategory.value -> {
          "home $topCategory".lowercase(Locale.ROOT)
        }
        CategoryEnvTemplate.Category.value -> {
          "home $category".lowercase(Locale.ROOT)
        }
        CategoryEnvTemplate.SubCategory.value -> {
          "home $subCategory".lowercase(Locale.ROOT)
        }
        CategoryEnvTemplate.ProductPage.value -> name.toString().lowercase(Locale.ROOT)
        else -> ""
      }
    }
}
