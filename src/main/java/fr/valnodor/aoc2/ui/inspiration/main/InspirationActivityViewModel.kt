package fr.valnodor.aoc2.ui.inspiration.main

/** The inspiration tab, shown in a web view. */
interface InspirationActivityViewModel
