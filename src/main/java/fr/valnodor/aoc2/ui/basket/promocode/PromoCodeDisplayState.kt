/*
 * States of the promo code list screen: loading, empty, loaded codes, or an error with text to
 * display.
 */
package fr.valnodor.aoc2.ui.basket.promocode

sealed class PromoCodeDisplayState {
    object Loading : PromoCodeDisplayState()
    object ErrorEmpty : PromoCodeDisplayState()
    data class Success(val coupon: List<DisplayablePromoCode>) : PromoCodeDisplayState()
    data class Error(val errorText: String) : PromoCodeDisplayState()
}
