package fr.valnodor.aoc2.data.productsetlook.remote

// SKELETON
class RemoteProductSetItem
