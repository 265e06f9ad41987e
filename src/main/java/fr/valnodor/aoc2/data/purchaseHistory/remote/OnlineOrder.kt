package fr.valnodor.aoc2.data.purchaseHistory.remote

// SKELETON
class OnlineOrder
