/*
 * Pairs what a product list is built from with an optional ActivityAffinity.
 */
package fr.valnodor.aoc2.data.productslist.local

import fr.valnodor.aoc2.data.productslist.remote.ProductParentInfo
import fr.valnodor.aoc2.ui.productslist.ActivityAffinity

data class ProductListInfo(
    val productParentInfo: ProductParentInfo?,
    val activityAffinity: ActivityAffinity? = null
)
