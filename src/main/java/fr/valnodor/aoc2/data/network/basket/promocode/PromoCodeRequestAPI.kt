/*
 * Retrofit endpoints that post a coupon body to add a promo code, returning a PromoCodeResponse,
 * or delete one; each call receives its full URL.
 */
package fr.valnodor.aoc2.data.network.basket.promocode

import fr.valnodor.aoc2.data.basket.promocode.PromoCodeResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.Url

interface PromoCodeRequestAPI {

    @POST
    suspend fun addPromoCode(@Url url: String, @Body couponCode: Map<String, @JvmSuppressWildcards Any>): PromoCodeResponse

    @DELETE
    suspend fun deletePromoCode(@Url url: String)

}
