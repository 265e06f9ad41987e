/*
 * Fills the caller's map with one swipe card's analytics fields and returns that same map. A null
 * id or title becomes an empty string, and card_creative is position/total, for example "2/5".
 */
package fr.valnodor.aoc2.utils.tracking.analytics

import fr.valnodor.aoc2.ui.custom.cards.SwipeCard
import kotlin.jvm.JvmStatic

object AnalyticsCardInfoUtils {
    @JvmStatic
    fun fillFbaCardInfoEventMap(
        fbaEventsMap: MutableMap<String, Any?>,
        card: SwipeCard,
        homeCardsNumber: Int
    ) = fbaEventsMap.apply {
        this["item_id"] = card.id ?: ""
        this["item_name"] = card.title ?: ""
        this["card_category"] = ""
        this["card_creative"] = "${card.position}/$homeCardsNumber"
        this["card_template"] = card.cardType
    }
}
