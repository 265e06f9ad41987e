/*
 * Labels the shop screen with the lowercased screen name as top category and env template, empty
 * categories, and the fixed page name "home shop".
 */
package fr.valnodor.aoc2.utils.tracking.treestructure

import java.util.Locale

class ShopScreenData(screen: TreeStructure) : ScreenData(screen) {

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
    return "home shop"
  }
}
