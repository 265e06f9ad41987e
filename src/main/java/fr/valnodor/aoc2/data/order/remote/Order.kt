package fr.valnodor.aoc2.data.order.remote

// SKELETON
class Order
