package fr.valnodor.aoc2.data.configuration.local

// SKELETON
class WordingConfigResponse
