package fr.valnodor.aoc2.utils

import android.view.View
import fr.valnodor.aoc2.servicecalls.MarketConfig
import fr.valnodor.aoc2.ui.custom.bottomnav.BottomNavItemView

/**
 * Configures the bottom menu: the wishlist item is shown on the listed markets,
 * the inspiration item everywhere else
 */
fun configureBottomMenu(
    wishListItem: View,
    inspirationItem: View,
    viewToSelect: BottomNavItemView?
) {
    // Markets in this list show the wishlist tab instead of inspiration; the two items are always
    // mutually exclusive.
    if (MarketConfig.getMarket() in arrayOf("DE", "ES", "FR", "GR", "IT", "RO", "TR")) {
        wishListItem.visibility = View.VISIBLE
        inspirationItem.visibility = View.GONE
    } else {
        wishListItem.visibility = View.GONE
        inspirationItem.visibility = View.VISIBLE
    }
    viewToSelect?.setSelected()
}
