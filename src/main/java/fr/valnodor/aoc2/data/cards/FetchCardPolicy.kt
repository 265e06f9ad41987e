/*
 * Choices for loading cards: fetch, ignore, or reuse a cached copy.
 */
package fr.valnodor.aoc2.data.cards

enum class FetchCardPolicy { FETCH, IGNORE, USE_CACHE_IF_AVAILABLE }
