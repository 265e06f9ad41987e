package fr.valnodor.aoc2.data.woosmap.locality

// SKELETON
class Locality
