package fr.valnodor.aoc2.ui.productslist

/**
 * A page of the products list: its items and up to two banners shown above them. A list holding
 * only the value 0 marks the end of a page load.
 */
data class ProductsResponse(val list: List<Any>, val banner1: Banner? = null, val banner2: Banner? = null)
