package fr.valnodor.aoc2.data.collectionpoint.remote.dhl

// SKELETON
class DhlEnvelopeResponse
