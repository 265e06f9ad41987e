/*
 * Wraps the Batch SDK so the rest of the app can set the user identifier, write profile attributes
 * and send named events without calling Batch directly. Each attribute helper opens its own editor
 * and saves it at once, so attributes are written one by one rather than together. Product events
 * carry name, brand, category and sku taken from a wishlist or basket item. Messaging helpers
 * switch do-not-disturb and show a held-back message, and enableBatch opts the SDK in or out.
 */
package fr.valnodor.aoc2.utils.batch

import android.app.Activity
import android.content.Context
import com.batch.android.Batch
import com.batch.android.BatchEventData
import fr.valnodor.aoc2.data.basket.local.LocalBasketItem
import fr.valnodor.aoc2.data.model.wishlist.WishListItemToUpdate
import fr.valnodor.aoc2.data.user.User
import fr.valnodor.aoc2.utils.DateUtils
import java.util.Calendar

fun setUpCustomUserId(customUserId: String?) {
    // Lowercasing and trimming map " Foo@x " and "foo@x" to the same identifier; a null id passes
    // null straight to setIdentifier.
    Batch.User.editor()
        .setIdentifier(customUserId?.lowercase()?.trim())
        .save()
}

fun trackAddToWishListEvent(wishListItemToUpdate: WishListItemToUpdate?) {
    // A null item sends no event at all.
    wishListItemToUpdate?.let {
        val eventData = BatchEventData()
        eventData.put("name", wishListItemToUpdate.name)
        eventData.put("brand", wishListItemToUpdate.brand)
        eventData.put("category", wishListItemToUpdate.category)
        eventData.put("sku", wishListItemToUpdate.variantId)
        Batch.User.trackEvent("add_product_to_fav", null, eventData)
    }
}

fun trackAddProductToCart(basketItem: LocalBasketItem?) {
    // Even a null basket item still sends the event, with each field put as null.
    val eventData = BatchEventData()
    eventData.put("name", basketItem?.name)
    eventData.put("brand", basketItem?.brand)
    eventData.put("category", basketItem?.category)
    eventData.put("sku", basketItem?.getpId())
    Batch.User.trackEvent("add_product_to_cart", null, eventData)
}

fun trackStartRegistrationEvent() {
    Batch.User.trackEvent("start_registration")
}

fun trackCompleteRegistrationEvent() {
    Batch.User.trackEvent("complete_registration")
}

fun trackEmptyCartEvent() {
    Batch.User.trackEvent("empty_cart")
}

fun trackValidateCartEvent() {
    Batch.User.trackEvent("validate_cart")
}

fun lockPushNotificationOnScreen(lock: Boolean) {
    Batch.Messaging.setDoNotDisturbEnabled(lock)
}

fun showPendingPushNotifications(context: Context) {
    // Do-not-disturb is turned off first, then at most one pending message is popped and shown.
    Batch.Messaging.setDoNotDisturbEnabled(false)
    Batch.Messaging.popPendingMessage()?.let {
        Batch.Messaging.show(context, it)
    }
}

fun trackUserCustomData(user: User) {
    // A null card or first name leaves that attribute untouched.
    user.valnodorCard?.let {
        Batch.User.editor().setAttribute("type_carte", it).save()
    }
    user.firstName?.let {
        Batch.User.editor().setAttribute("prenom", it).save()
    }

    user.birthday?.let {
        // A birthday string that DateUtils turns into null is skipped without writing anything.
        DateUtils.convertStringToDate(it)?.let { date ->
            // Pin the time to 12:00:00 on the given day
            val cal: Calendar = Calendar.getInstance().apply {
                time = date
                set(Calendar.HOUR, 12)
                set(Calendar.SECOND, 0)
                set(Calendar.MINUTE, 0)
            }
            Batch.User.editor().setAttribute("date_anniversaire",cal.time).save()
        }
    }

    // Civility is saved even when it is null.
    Batch.User.editor().setAttribute("civilite", user.civility).save()
}

fun trackUserOrdersData(nbOrders: Long, lastOrderDate : String?) {
    // The order count is always saved; the date is saved only when given and convertible.
    Batch.User.editor().setAttribute("nb_orders", nbOrders).save()
    lastOrderDate?.let {
        DateUtils.convertStringToDate(lastOrderDate)?.let { date ->
            // Pin the time to 12:00:00 on the given day
            val cal: Calendar = Calendar.getInstance().apply {
                time = date
                set(Calendar.HOUR, 12)
                set(Calendar.SECOND, 0)
                set(Calendar.MINUTE, 0)
            }
            Batch.User.editor().setAttribute("last_order_date", cal.time).save()
        }
    }
}

fun trackUserFavoriteStoreName(storeName: String) {
    Batch.User.editor().setAttribute("magasin_favori", storeName).save()
}

fun trackUserWishListSize(wishListSize: Int) {
    Batch.User.editor().setAttribute("nb_favoris", wishListSize).save()
}

fun getInstallationId() = Batch.User.getInstallationID()

fun enableBatch(activity: Activity, enable: Boolean) {
    // Opting in also calls onStart with the same activity, but opting out does not.
    if (enable) {
        Batch.optIn(activity)
        Batch.onStart(activity)
    } else {
        Batch.optOut(activity)
    }
}
