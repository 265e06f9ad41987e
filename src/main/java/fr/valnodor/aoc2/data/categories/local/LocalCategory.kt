package fr.valnodor.aoc2.data.categories.local

// SKELETON
class LocalCategory
