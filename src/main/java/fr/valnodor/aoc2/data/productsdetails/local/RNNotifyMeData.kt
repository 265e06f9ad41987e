package fr.valnodor.aoc2.data.productsdetails.local

// SKELETON
class RNNotifyMeData
