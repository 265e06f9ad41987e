package fr.valnodor.aoc2.data.cards

// SKELETON
enum class FetchCardPolicy { FETCH, IGNORE, USE_CACHE_IF_AVAILABLE }
