package fr.valnodor.aoc2.data.remoteconfig

// SKELETON
class DiscountBlock
