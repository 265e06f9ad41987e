package fr.valnodor.aoc2.data.collectionpoint.remote.centiro

// SKELETON
class OpeningTime
