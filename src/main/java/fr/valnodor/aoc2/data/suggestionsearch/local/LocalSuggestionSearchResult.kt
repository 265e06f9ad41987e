package fr.valnodor.aoc2.data.suggestionsearch.local

// SKELETON
class LocalSuggestionSearchResult
