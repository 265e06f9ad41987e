/*
 * Wraps the Cardinal Mobile SDK for 3-D Secure card authentication through static methods that
 * share one SDK instance. initiateCardinalSession configures that instance and picks production or
 * staging from remote config. setupWithJWT then starts a session from a JWT and emits the consumer
 * session id. proceedAuthWithTransactionId runs the challenge in an activity and maps the SDK
 * action code to a SUCCESS or FAIL response. Because all three act on the same instance, the
 * configuration set by the first applies to the two later calls.
 */
package fr.valnodor.aoc2.utils

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.cardinalcommerce.cardinalmobilesdk.Cardinal
import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalEnvironment
import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalRenderType
import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalUiType
import com.cardinalcommerce.cardinalmobilesdk.models.CardinalActionCode
import com.cardinalcommerce.cardinalmobilesdk.models.CardinalConfigurationParameters
import com.cardinalcommerce.cardinalmobilesdk.models.ValidateResponse
import com.cardinalcommerce.cardinalmobilesdk.services.CardinalInitService
import com.cardinalcommerce.shared.models.Warning
import com.cardinalcommerce.shared.userinterfaces.UiCustomization
import fr.valnodor.aoc2.data.DspValidatedTransactionResponse
import fr.valnodor.aoc2.data.network.remoteconfig.RemoteConfigSingleton
import io.reactivex.Observable
import org.json.JSONArray

/**
 * Class containing the common Cardinal SDK functions and code to be reused by any class
 */
class CardinalManager {
    companion object {
        private val TAG: String = "CardinalManager"

        /**
         * Fetched once when the companion loads; every method below drives this same object.
         */
        private val cardinal: Cardinal = Cardinal.getInstance()

        /**
         * Inits the Cardinal Mobile SDK instance
         */
        @JvmStatic
        fun initiateCardinalSession(context: Context?) {

            val configurationParameters = CardinalConfigurationParameters()


            //Setup Environment
            if(RemoteConfigSingleton.getInstance().isProductionEnvironment)
                configurationParameters.environment = CardinalEnvironment.PRODUCTION
            else
                configurationParameters.environment = CardinalEnvironment.STAGING

            //Set Default Timeouts
            configurationParameters.requestTimeout = 10000
            configurationParameters.challengeTimeout = 5

            //Set UI Type
            val rendertypes = JSONArray()
            // Accepts one-time passcode, single select, multi select, out-of-band and HTML
            // challenge screens.
            rendertypes.put(CardinalRenderType.OTP)
            rendertypes.put(CardinalRenderType.SINGLE_SELECT)
            rendertypes.put(CardinalRenderType.MULTI_SELECT)
            rendertypes.put(CardinalRenderType.OOB)
            rendertypes.put(CardinalRenderType.HTML)
            configurationParameters.renderType = rendertypes

            //Enable UI display for both challenge and frictionless flow
            configurationParameters.uiType = CardinalUiType.BOTH

            // Passed on with no properties changed.
            val uiCustomization = UiCustomization()

            configurationParameters.setUICustomization(uiCustomization)




            // The context is handed over as given, even when null.
            cardinal.configure(context, configurationParameters)

            // Warnings are only logged, and configuration carries on whatever they contain.
            val warnings: List<Warning> = cardinal.getWarnings()
            Aoc2Log.w(TAG, warnings.toString())

        }

        /**
         * Initiates the 3DS authentication session
         *
         * @param jwt the JSON Web Token (jwt)
         */
        @JvmStatic
        fun setupWithJWT(jwt: String?): Observable<String> {
            // Nothing runs until subscription, and each subscriber triggers its own init call with
            // the given JWT.
            return Observable.create { emmiter ->
                cardinal.init(jwt, object : CardinalInitService {
                    override fun onSetupCompleted(consumerSessionId: String) {
                        emmiter.onNext(consumerSessionId)
                        emmiter.onComplete()
                    }

                    // A setup that ends in validation is treated as a failure; the message is the
                    // response's error description, which is null when the response is null.
                    override fun onValidated(validateResponse: ValidateResponse?, serverJwt: String?) {
                        emmiter.onError(Throwable(validateResponse?.errorDescription))
                    }
                })
            }
        }

        /**
         * Continues with the authentication process
         *
         * @param transactionId the transaction Id
         * @param payload the payload
         *
         * @return Observable<DspValidatedTransactionResponse>
         */
        @JvmStatic
        fun proceedAuthWithTransactionId(transactionId: String, payload: String, activity: AppCompatActivity?): Observable<DspValidatedTransactionResponse> {
            // Without an activity, no challenge is started and a FAIL response is emitted at once
            // instead of an error.
            return if (activity != null) {
                Observable.create { emmiter ->
                    cardinal.cca_continue(transactionId, payload, activity) { consumer, validateResponse, serverJwt ->

                        when (validateResponse?.actionCode) {
                            // SUCCESS and NOACTION both pass the server JWT on as SUCCESS. Any
                            // other code, or a null response, becomes FAIL with no JWT, reported
                            // through onNext rather than onError.
                            CardinalActionCode.SUCCESS, CardinalActionCode.NOACTION -> {
                                emmiter.onNext(DspValidatedTransactionResponse(DspValidatedTransactionResponse.DspTransactionActionType.SUCCESS, serverJwt))
                                emmiter.onComplete()
                            }
                            else -> {
                                emmiter.onNext(DspValidatedTransactionResponse(DspValidatedTransactionResponse.DspTransactionActionType.FAIL, null))
                                emmiter.onComplete()
                            }
                        }
                    }
                }
            } else
                Observable.just(DspValidatedTransactionResponse(DspValidatedTransactionResponse.DspTransactionActionType.FAIL, null))
        }
    }



}
