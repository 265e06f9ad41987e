/*
 * Receives category tile taps, and banner taps with the banner's deep link.
 */
package fr.valnodor.aoc2.ui.shop.main.bycategories

import fr.valnodor.aoc2.data.categories.local.LocalCategory

interface OnCategoryClickListener {
    fun onCategoryClicked(category: LocalCategory)

    fun onBannerClicked(bannerDeepLink: String)
}
