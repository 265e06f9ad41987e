package fr.valnodor.aoc2.data.collectionpoint.local

// SKELETON
class CollectionPointListItem
