package fr.valnodor.aoc2.ui.clickandcollect

/** Marker type for the click and collect flow's coordinator; it declares no members of its own. */
interface ClickAndCollectCoordinator
