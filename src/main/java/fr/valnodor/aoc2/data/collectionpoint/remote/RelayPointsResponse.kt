package fr.valnodor.aoc2.data.collectionpoint.remote

// SKELETON
class RelayPointsResponse
