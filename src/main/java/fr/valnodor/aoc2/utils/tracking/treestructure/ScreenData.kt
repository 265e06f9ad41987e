/*
 * Declares the five labels each tracked screen supplies, which AnalyticsTreeStructureInfoUtils
 * reads into one event map.
 */
package fr.valnodor.aoc2.utils.tracking.treestructure

abstract class ScreenData(var screen: TreeStructure) {

  abstract fun getPageTopCat(): String
  abstract fun getPageCategory(): String
  abstract fun getPageSubCategory(): String
  abstract fun getEnvTemplate(): String
  abstract fun getPageName(): String

}
