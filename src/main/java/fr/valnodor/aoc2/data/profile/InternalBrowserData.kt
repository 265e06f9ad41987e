package fr.valnodor.aoc2.data.profile

// SKELETON
class InternalBrowserData
