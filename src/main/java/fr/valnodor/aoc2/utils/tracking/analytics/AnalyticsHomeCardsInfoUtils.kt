/*
 * Sends one Firebase "homepage_impression" event per home card, each built by
 * AnalyticsCardInfoUtils into a fresh map.
 */
package fr.valnodor.aoc2.utils.tracking.analytics

import android.app.Application
import fr.valnodor.aoc2.data.FBAEvents
import fr.valnodor.aoc2.data.FBATypes
import fr.valnodor.aoc2.data.cards.local.LocalHomeCards
import fr.valnodor.aoc2.ui.custom.cards.SwipeCard
import kotlin.jvm.JvmStatic

object AnalyticsHomeCardsInfoUtils {
    @JvmStatic
    fun sendFbaHomeCardsInfoEventMap(application: Application, localHomeCards: LocalHomeCards) {
        val cards = localHomeCards.cards
        // A null card list sends nothing. Every event gets the same total, cards.size, so with
        // five cards every creative ends in "/5".
        cards?.forEach { card ->
            sendCardInfoEvent(application, card, cards.size)
        }
    }

    private fun sendCardInfoEvent(
        application: Application, swipeCard: SwipeCard, cardsNumber: Int
    ) {
        val fbaEventsMap =
            AnalyticsCardInfoUtils.fillFbaCardInfoEventMap(HashMap(), swipeCard, cardsNumber)

        TrackingEventsUtils.sendFBAEvents(
            application, FBAEvents(FBATypes.FIREBASE, "homepage_impression", fbaEventsMap)
        )
    }
}
