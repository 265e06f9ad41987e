package fr.valnodor.aoc2.data.paymentmethods

// SKELETON
class RemotePaymentMethods
