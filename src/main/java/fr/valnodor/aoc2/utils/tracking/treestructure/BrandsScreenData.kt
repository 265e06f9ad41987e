/*
 * Labels brand screens: the lowercased screen name fills top category and env template, and
 * category and sub-category are always empty.
 */
package fr.valnodor.aoc2.utils.tracking.treestructure

import java.util.Locale

class BrandsScreenData(screen: TreeStructure, var brandName: String?) : ScreenData(screen) {

  override fun getPageTopCat(): String {
    return screen.screen.lowercase(Locale.ROOT)
  }

  override fun getPageCategory(): String {
    return ""
  }

  override fun getPageSubCategory(): String {
    return ""
  }

  override fun getEnvTemplate(): String {
    return screen.screen.lowercase(Locale.ROOT)
  }

  override fun getPageName(): String {
    // A brand "Xyz" gives "home xyz"; without a brand the name is "home brands".
    return if (brandName != null) ("home " + brandName?.lowercase(Locale.ROOT)) else "home brands"
  }
}
