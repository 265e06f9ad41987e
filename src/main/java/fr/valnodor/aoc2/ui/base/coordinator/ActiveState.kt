package fr.valnodor.aoc2.ui.base.coordinator

/** A pushed screen still alive: its registry name and the uid it was started with. */
data class ActiveState(val state: String, val uid: Int)
