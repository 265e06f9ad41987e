package fr.valnodor.aoc2.data.stores.remote

// SKELETON
class StoresResponse
