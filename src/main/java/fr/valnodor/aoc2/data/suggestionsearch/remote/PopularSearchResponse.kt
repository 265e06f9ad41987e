package fr.valnodor.aoc2.data.suggestionsearch.remote

// SKELETON
class PopularSearchResponse
