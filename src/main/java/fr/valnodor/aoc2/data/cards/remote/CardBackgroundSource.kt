/*
 * Pairs an optional background image URL with an optional color string.
 */
package fr.valnodor.aoc2.data.cards.remote

data class CardBackgroundSource(val backgroundUrl: String?, val backgroundColor: String?)
