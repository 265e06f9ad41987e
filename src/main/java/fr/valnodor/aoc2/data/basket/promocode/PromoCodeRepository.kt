package fr.valnodor.aoc2.data.basket.promocode

/**
 * The repository used to send promo code to API
 */
interface PromoCodeRepository {
    /**
     * Returns null when the call fails for a non-HTTP reason; an HTTP error still yields a
     * response carrying only errorText.
     */
    suspend fun fetchPromoCode(basketId: String, query: String): PromoCodeResponse?
    suspend fun deletePromoCode(basketId: String, promoCodeId: String): String?
}
