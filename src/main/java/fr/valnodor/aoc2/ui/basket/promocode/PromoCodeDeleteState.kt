/*
 * Outcome of a delete: success carries the removed code's id, and error carries no detail.
 */
package fr.valnodor.aoc2.ui.basket.promocode

sealed class PromoCodeDeleteState {
    data class Success(val promoCodeId: String) : PromoCodeDeleteState()
    object Error : PromoCodeDeleteState()
}
