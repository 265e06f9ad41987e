package fr.valnodor.aoc2.data.suggestionsearch.local

/** A search term the engine suggests for the typed one. */
data class RelevantResearch(val value: String)
