package fr.valnodor.aoc2.ui.custom.pager2indicator

/**
 * Implemented by a pager's adapter to draw a page's dot with its own drawable; null or an
 * invalid id keeps the plain dot.
 */
interface PagerIndicatorListener {
    fun getIndicatorForPage(pageIndex: Int): Int?
}
