/*
 * Uses the lowercased screen name for top category, env template and page name alike, and reports
 * empty category and sub-category, so every label depends on the screen alone.
 */
package fr.valnodor.aoc2.utils.tracking.treestructure

import java.util.Locale

class OnBoardingScreenData(screen: TreeStructure) : ScreenData(screen) {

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
    return screen.screen.lowercase(Locale.ROOT)
  }
}
