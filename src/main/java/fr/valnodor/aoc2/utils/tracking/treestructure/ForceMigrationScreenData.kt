/*
 * Labels this screen with the unchanged screen name as top category and an optional page name,
 * where null becomes empty; env template and both categories are always empty.
 */
package fr.valnodor.aoc2.utils.tracking.treestructure

class ForceMigrationScreenData(screen: TreeStructure, private val pageName: String?) : ScreenData(screen) {
  override fun getPageTopCat(): String {
    return screen.screen
  }

  override fun getPageName(): String {
    return pageName ?: ""
  }

  override fun getEnvTemplate(): String {
    return ""
  }

  override fun getPageCategory(): String {
    return ""
  }

  override fun getPageSubCategory(): String {
    return ""
  }

}
