/*
 * Publishes four dynamic launcher shortcuts: search, orders, basket and wishlist. Each opens
 * ExternalDeepLinkActivity with a different applink URI in the deeplink_value extra. Every
 * shortcut is built from an ACTION_VIEW intent, a pair of labels, an icon and a rank, and the
 * whole list is then set on ShortcutManager in a single assignment.
 */
package fr.valnodor.aoc2.utils

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.ui.deeplink.ExternalDeepLinkActivity

object AppShortcutsUtils {
    @JvmStatic
    fun createAppShortcuts(context: Context) {
        // ShortcutManager is a platform service added in API level 25.
        val shortcutManager = context.getSystemService(ShortcutManager::class.java)

        val searchIntent = Intent(context, ExternalDeepLinkActivity::class.java).apply {
            putExtra("deeplink_value", "applink://search")
            // ShortcutInfo requires its intent to carry an action, so every intent here sets
            // ACTION_VIEW.
            action = Intent.ACTION_VIEW
        }

        val cartIntent = Intent(context, ExternalDeepLinkActivity::class.java).apply {
            // This cart intent is attached to the shortcut whose id is basket, below.
            putExtra("deeplink_value", "applink://cart")
            action = Intent.ACTION_VIEW
        }

        val wishlistIntent = Intent(context, ExternalDeepLinkActivity::class.java).apply {
            putExtra("deeplink_value", "applink://wishlist")
            action = Intent.ACTION_VIEW
        }
        val ordersIntent = Intent(context, ExternalDeepLinkActivity::class.java).apply {
            putExtra("deeplink_value", "applink://orders")
            action = Intent.ACTION_VIEW
        }

        val searchShortcut = ShortcutInfo.Builder(context, "search")
                .setShortLabel(context.resources.getString(R.string.search_shortcut_short_label))
                .setLongLabel(context.resources.getString(R.string.search_shortcut_short_label))
                .setIcon(Icon.createWithResource(context, R.drawable.ic_search_shortcut))
                .setIntent(searchIntent)
                .setRank(0)
                .build()

        val ordersShortcut = ShortcutInfo.Builder(context, "orders")
                .setShortLabel(context.resources.getString(R.string.orders_shortcut_short_label))
                .setLongLabel(context.resources.getString(R.string.orders_shortcut_long_label))
                .setIcon(Icon.createWithResource(context, R.drawable.ic_orders_shortcut))
                .setIntent(ordersIntent)
                .setRank(1)
                .build()


        val basketShortcut = ShortcutInfo.Builder(context, "basket")
                .setShortLabel(context.resources.getString(R.string.basket_shortcut_short_label))
                .setLongLabel(context.resources.getString(R.string.basket_shortcut_long_label))
                .setIcon(Icon.createWithResource(context, R.drawable.ic_basket_shortcut))
                .setIntent(cartIntent)
                .setRank(2)
                .build()

        val wishlistShortcut = ShortcutInfo.Builder(context, "wishlist")
                .setShortLabel(context.resources.getString(R.string.wishlist_shortcut_short_label))
                .setLongLabel(context.resources.getString(R.string.wishlist_shortcut_long_label))
                .setIcon(Icon.createWithResource(context, R.drawable.ic_wishlist_shortcut))
                .setIntent(wishlistIntent)
                .setRank(3)
                .build()

        // Assigning dynamicShortcuts replaces the whole published set, so calling this again
        // leaves the same four shortcuts rather than adding duplicates.
        shortcutManager.dynamicShortcuts = listOf(searchShortcut, ordersShortcut,
                basketShortcut, wishlistShortcut)
    }
}
