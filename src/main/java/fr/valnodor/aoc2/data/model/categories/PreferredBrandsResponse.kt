package fr.valnodor.aoc2.data.model.categories

// SKELETON
class PreferredBrandsResponse
