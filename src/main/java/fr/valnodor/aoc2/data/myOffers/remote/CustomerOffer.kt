package fr.valnodor.aoc2.data.myOffers.remote

// SKELETON
class CustomerOffer
