package fr.valnodor.aoc2.data.model.subcategories

// SKELETON
class SubCategory
