package fr.valnodor.aoc2.data.cards.local

import fr.valnodor.aoc2.ui.custom.cards.SwipeCard

/**
 * This class is intended to provide a local data structure to store the content of the cards.
 *
 * @property cards list of cards to store, or null.
 */
data class LocalHomeCards(
    var cards: List<SwipeCard>? = null
) {
    /**
     * Number of cards held; 0 when cards is null as well as when it is empty.
     */
    val nb: Int
        get() {
            return cards?.size ?: 0
        }
}
