package fr.valnodor.aoc2.data.checkout.localparams

// SKELETON
class UserInputCreditCardData
