package fr.valnodor.aoc2.data.stores.local

// SKELETON
class ClientData
