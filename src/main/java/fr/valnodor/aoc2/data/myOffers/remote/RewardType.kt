package fr.valnodor.aoc2.data.myOffers.remote

// SKELETON
enum class RewardType { CHARITY, DISCOUNT, SELLABLE }
