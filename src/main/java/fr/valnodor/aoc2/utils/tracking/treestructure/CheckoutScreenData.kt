/*
 * Labels checkout screens with a fixed "checkout" env template. The screen name keeps its original
 * casing, and the optional category, sub-category and page name pass through unchanged, with null
 * becoming empty.
 */
package fr.valnodor.aoc2.utils.tracking.treestructure

class CheckoutScreenData(screen: TreeStructure, private val pageCat: String?, private val pageSubCat: String?, private val pageName: String?) : ScreenData(screen) {
  override fun getPageTopCat(): String {
    return screen.screen
  }

  override fun getPageCategory(): String {
    return pageCat ?: ""
  }

  override fun getPageSubCategory(): String {
    return pageSubCat ?: ""
  }

  override fun getPageName(): String {
    return pageName ?: ""
  }

  override fun getEnvTemplate(): String {
    return "checkout"
  }

}
