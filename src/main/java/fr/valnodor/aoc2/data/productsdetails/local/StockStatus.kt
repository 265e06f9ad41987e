package fr.valnodor.aoc2.data.productsdetails.local

// SKELETON
enum class StockStatus { IN_STOCK, ON_OTHERS_STOCK, OUT_OF_STOCK, SHOULD_DEFINE_STORE }
