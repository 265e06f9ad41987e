package fr.valnodor.aoc2.data.order

// SKELETON
enum class TorraRelOrderType {  }
