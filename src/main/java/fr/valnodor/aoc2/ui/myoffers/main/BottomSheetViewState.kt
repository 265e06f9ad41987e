/*
 * Two display states of a bottom sheet: hidden or shown.
 */
package fr.valnodor.aoc2.ui.myoffers.main

enum class BottomSheetViewState {
    HIDDEN, SHOWN
}
