/*
 * Labels search screens with the fixed "search engine" env template, the screen name in its
 * original casing as top category, and an optional page name where null becomes empty.
 */
package fr.valnodor.aoc2.utils.tracking.treestructure

class SearchEngineScreenData(screen: TreeStructure, private val pageName: String?) : ScreenData(screen) {
  override fun getPageTopCat(): String {
    return screen.screen
  }

  override fun getPageCategory(): String {
    return ""
  }

  override fun getPageSubCategory(): String {
    return ""
  }

  override fun getPageName(): String {
    return pageName ?: ""
  }

  override fun getEnvTemplate(): String {
    return "search engine"
  }
}
