package fr.valnodor.aoc2.data.subcategories.local

// SKELETON
class LocalSubCategory
