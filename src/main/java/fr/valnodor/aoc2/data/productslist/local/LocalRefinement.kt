package fr.valnodor.aoc2.data.productslist.local

// SKELETON
class LocalRefinement
