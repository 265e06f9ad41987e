package fr.valnodor.aoc2.data.checkout.paymentmethods

// SKELETON
class RNUserCreditCardsData
