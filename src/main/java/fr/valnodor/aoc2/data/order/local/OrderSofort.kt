package fr.valnodor.aoc2.data.order.local

// SKELETON
class OrderSofort
