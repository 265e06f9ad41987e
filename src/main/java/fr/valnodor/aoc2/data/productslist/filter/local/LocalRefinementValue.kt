package fr.valnodor.aoc2.data.productslist.filter.local

// SKELETON
class LocalRefinementValue
