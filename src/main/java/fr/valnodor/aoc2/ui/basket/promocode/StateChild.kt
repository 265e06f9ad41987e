/*
 * Flipper child to show; each ordinal is that child's index, with LOADING first.
 */
package fr.valnodor.aoc2.ui.basket.promocode

enum class StateChild {
    LOADING,
    CONTENT
}
