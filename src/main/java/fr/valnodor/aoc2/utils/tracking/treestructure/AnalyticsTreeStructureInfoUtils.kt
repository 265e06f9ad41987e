/*
 * Turns any ScreenData into one tracking event. The five labels are read from the screen object
 * and stored under fixed keys in a map. The map is then handed to TrackingEventsUtils as an
 * FBAEvents tagged FBATypes.FIREBASE with the name "tree_structure".
 */
package fr.valnodor.aoc2.utils.tracking.treestructure

import android.app.Application
import fr.valnodor.aoc2.data.FBAEvents
import fr.valnodor.aoc2.data.FBATypes
import fr.valnodor.aoc2.utils.tracking.analytics.TrackingEventsUtils
import java.util.HashMap

object AnalyticsTreeStructureInfoUtils {

  /**
   * Public entry point that only forwards to sendFbaEvent, so every label is read at call time
   * from the screen object's current field values.
   */
  @JvmStatic
  fun sendFbaTreeStructureInfoEventMap(application: Application, screenData: ScreenData) {

    ///////////////////////////////////////////////////////////
    // FBA TREE STRUCTURE INFO EVENT MAP
    ///////////////////////////////////////////////////////////
    sendFbaEvent(application, screenData)
  }

  @JvmStatic
  private fun sendFbaEvent(application: Application, screenData: ScreenData) {

    val pageViewMap: MutableMap<String, String> = HashMap()

    pageViewMap["page_top_cat"] = screenData.getPageTopCat()
    pageViewMap["page_cat"] = screenData.getPageCategory()
    pageViewMap["page_sub_cat"] = screenData.getPageSubCategory()
    pageViewMap["env_template"] = screenData.getEnvTemplate()
    pageViewMap["page_name"] = screenData.getPageName()

    TrackingEventsUtils.sendFBAEvents(
      application, FBAEvents(
        FBATypes.FIREBASE,
        "tree_structure",
        pageViewMap
      )
    )
  }
}
