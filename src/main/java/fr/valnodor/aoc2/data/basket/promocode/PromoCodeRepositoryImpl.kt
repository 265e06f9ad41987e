/*
 * Sends and removes promo codes through the service call, turning failures into nullable results.
 * Adding a code returns the service response, a response holding only an error text for HTTP
 * errors, or null for any other exception.
 */
package fr.valnodor.aoc2.data.basket.promocode

import fr.valnodor.aoc2.data.BaseSimpleRepository
import fr.valnodor.aoc2.data.network.ErrorBodyReader
import fr.valnodor.aoc2.data.network.basket.promocode.PromoCodeServiceCall
import fr.valnodor.aoc2.utils.Aoc2Log
import retrofit2.HttpException

/**
 * The implementation of the repository responsible to send the promo code to API
 */
class PromoCodeRepositoryImpl(serviceCall: PromoCodeServiceCall) : BaseSimpleRepository<PromoCodeServiceCall, Any>(serviceCall), PromoCodeRepository {

    companion object {
        /**
         * Returned by deletePromoCode on success, so callers tell success from failure only by
         * null versus this value.
         */
        private const val RESPONSE_OK = "OK"
    }

    private val TAG = "PromoCodeRepositoryImpl"

    override suspend fun fetchPromoCode(basketId: String, query: String): PromoCodeResponse? {
        return try {
            val response = serviceCall.addPromoCode(basketId, query)
            response
        } catch (e: Exception) {
            // HTTP failures keep couponItems null; errorText is null too when the error body
            // yields no status message.
            if (e is HttpException) {
                val errorFault = ErrorBodyReader.getErrorFault(e).component1()
                val statusMessage = errorFault?.arguments?.statusMessage
                PromoCodeResponse(errorText = statusMessage)
            } else {
                null
            }

        }
    }

    override suspend fun deletePromoCode(basketId: String, promoCodeId: String): String? {
        return try {
            // The service result is discarded; success means only that this call did not throw.
            serviceCall.deletePromoCode(basketId, promoCodeId)
            RESPONSE_OK
        } catch (e: Exception) {
            Aoc2Log.e(TAG, e.stackTrace.contentToString())
            null
        }
    }
}
