/*
 * Turns card details into a token by wrapping the callback-based FlexService call in an RxJava
 * Observable. createToken parses the capture context JWT and builds the card payload with
 * getPayloadData. It then forwards the callback result: the encoded token followed by completion,
 * or the FlexException as an error. Nothing starts until a subscriber arrives, and each
 * subscription starts a separate token request.
 */
package fr.valnodor.aoc2.utils

import com.cybersource.flex.android.CaptureContext
import com.cybersource.flex.android.FlexException
import com.cybersource.flex.android.FlexService
import com.cybersource.flex.android.TransientToken
import com.cybersource.flex.android.TransientTokenCreationCallback
import fr.valnodor.aoc2.data.basket.remote.PaymentCard
import io.reactivex.Observable
import java.util.HashMap

object FlexMicroFormManager {


    var flexKey: String? = null

    /**
     * Call flex manager to create token
     *
     * @param cyberSourceContext cyberSourceContext
     * @param paymentCard        card information
     */

    @JvmStatic
    fun createToken(cyberSourceContext: String, paymentCard: PaymentCard): Observable<String> {
        Aoc2Log.d("FlexMicroFormManager", "createToken")

        // RxJava routes an exception thrown inside this lambda, such as one from
        // CaptureContext.fromJwt on a malformed context, to the subscriber's onError.
        return Observable.create { observable ->
            FlexService.getInstance().createTokenAsyncTask(CaptureContext.fromJwt(cyberSourceContext),
                getPayloadData(paymentCard), object : TransientTokenCreationCallback {

                override fun onSuccess(tokenResponse: TransientToken?) {
                    tokenResponse?.let {
                        Aoc2Log.d("FlexMicroFormManager onSuccess", "token created")
                        observable.onNext(tokenResponse.encoded)
                        observable.onComplete()
                    }
                }

                override fun onFailure(error: FlexException?) {
                    Aoc2Log.d("FlexMicroFormManager onFailure", error?.message)
                    error?.let {
                        observable.onError(error)
                    }
                    // After onError the emitter is already terminated, so this call is ignored. It
                    // only takes effect when error is null, and then the subscriber sees
                    // completion with no token.
                    observable.onComplete()
                }
            })
        }
    }

    /**
     * Get card information need create token
     *
     * @param cardHolder card to tokenize
     * @return payload fields expected by the flex service
     */
    private fun getPayloadData(cardHolder: PaymentCard): Map<String, Any> {
        val mapData = HashMap<String, Any>()

        mapData["paymentInformation.card.number"] = "${cardHolder.number}"
        // When the card has no security code, its key is left out of the payload entirely.
        if (cardHolder.securityCode != null) {
            mapData["paymentInformation.card.securityCode"] = "${cardHolder.securityCode}"
        }
        // Pads the month to two digits, so 3 becomes 03 and 11 stays 11.
        val month = String.format("%02d", cardHolder.expiration_month)
        mapData["paymentInformation.card.expirationMonth"] = month
        mapData["paymentInformation.card.expirationYear"] = "${cardHolder.expiration_year}"

        return mapData
    }
}
