package fr.valnodor.aoc2.data.remoteconfig

// SKELETON
enum class MigrationType { FORCE }
