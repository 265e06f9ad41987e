package fr.valnodor.aoc2.data.myOffers.local

// SKELETON
class ApplyPromotionResponseState
