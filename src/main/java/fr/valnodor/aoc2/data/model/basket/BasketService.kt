package fr.valnodor.aoc2.data.model.basket

// SKELETON
class BasketService
