package fr.valnodor.aoc2.ui.custom.cards

/**
 * Receives the taps on a card of the stack.
 */
interface SwipeCardViewController {
    fun onDeletedClicked(baseSwipeCardView: BaseSwipeCardView)
    fun onMainClicked(baseCardView: BaseSwipeCardView)
    fun onSkuClicked(baseCardView: BaseSwipeCardView)
    fun onCtaClicked(baseCardView: BaseSwipeCardView)
}
