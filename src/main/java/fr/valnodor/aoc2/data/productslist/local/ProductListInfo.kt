package fr.valnodor.aoc2.data.productslist.local

import fr.valnodor.aoc2.data.productslist.remote.ProductParentInfo

data class ProductListInfo(
    val productParentInfo: ProductParentInfo?
)
