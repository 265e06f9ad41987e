/*
 * Builds tracking labels for account screens: the lowercased screen name fills top category and
 * env template, and a null category or sub-category becomes an empty string.
 */
package fr.valnodor.aoc2.utils.tracking.treestructure

import java.util.Locale

class AccountScreenData(screen: TreeStructure, var pageCat: String?, var pageSubCat: String?, var accountPageName: String?) : ScreenData(screen) {

  override fun getPageTopCat(): String {
    return screen.screen.lowercase(Locale.ROOT)
  }

  override fun getPageCategory(): String {
    return pageCat?.lowercase(Locale.ROOT) ?: ""
  }

  override fun getPageSubCategory(): String {
    return pageSubCat?.lowercase(Locale.ROOT) ?: ""
  }

  override fun getEnvTemplate(): String {
    return screen.screen.lowercase(Locale.ROOT)
  }

  override fun getPageName(): String {
    // A null page name falls back to "home " plus the lowercased screen name, so a screen
    // "Account" gives "home account".
    return accountPageName?.lowercase(Locale.ROOT) ?: "home " + screen.screen.lowercase(Locale.ROOT)
  }
}
