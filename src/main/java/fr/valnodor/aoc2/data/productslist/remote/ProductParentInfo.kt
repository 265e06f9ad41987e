package fr.valnodor.aoc2.data.productslist.remote

// SKELETON
class ProductParentInfo
