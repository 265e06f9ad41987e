package fr.valnodor.aoc2.ui.base.coordinator

/** A screen-specific request that a coordinator posts to the current activity's view model. */
open class BaseAction
