/*
 * Adds no members to BaseFragmentViewModel; it only names the view model type of the
 * shop-by-categories page.
 */
package fr.valnodor.aoc2.ui.shop.main.bycategories

import fr.valnodor.aoc2.ui.base.fragment.BaseFragmentViewModel

interface ShopByCategoriesFragmentViewModel : BaseFragmentViewModel
