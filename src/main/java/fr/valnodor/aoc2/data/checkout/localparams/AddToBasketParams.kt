/*
 * Gson can read a JSON array straight into this list subclass, and each element keeps only
 * productId.
 */
package fr.valnodor.aoc2.data.checkout.localparams

import com.google.gson.annotations.SerializedName

/** The products React Native asks to add to the basket, as a JSON array. */
class AddToBasketParams : ArrayList<AddToBasketParams.Item>() {
    data class Item(@SerializedName("productId") val productId: String?)
}
