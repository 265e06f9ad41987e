/*
 * Derives store labels from the selected tab index: indices 0 and 1 map to the store locator, and
 * every other index maps to services.
 */
package fr.valnodor.aoc2.utils.tracking.treestructure

import java.util.Locale

class StoreServicesScreenData(screen: TreeStructure, var storeTabIndex: Int, var serviceName: String?) : ScreenData(screen) {
  companion object {
    private const val INDEX_MAP = 0
    private const val INDEX_LIST = 1
    private const val INDEX_SERVICES = 2
  }

  override fun getPageTopCat(): String {
    return screen.screen.lowercase(Locale.ROOT)
  }

  override fun getPageCategory(): String {
    return when (storeTabIndex) {
      INDEX_MAP, INDEX_LIST -> "storelocator"
      else -> "services"
    }
  }

  override fun getPageSubCategory(): String {
    return ""
  }

  override fun getEnvTemplate(): String {
    return when (storeTabIndex) {
      INDEX_MAP, INDEX_LIST -> "storelocator"
      else -> "services in store"
    }
  }

  override fun getPageName(): String {
    // Index 2 reports serviceName, or "services" when it is null. An index outside 0 to 2, such as
    // 5, gives an empty page name while category still says "services".
    return when (storeTabIndex) {
      INDEX_MAP -> "map"
      INDEX_LIST -> "list"
      INDEX_SERVICES -> serviceName ?: "services"
      else -> ""
    }
  }
}
