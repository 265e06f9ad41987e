package fr.valnodor.aoc2.data.collectionpoint.local.centiro

// SKELETON
class BodyAddress
