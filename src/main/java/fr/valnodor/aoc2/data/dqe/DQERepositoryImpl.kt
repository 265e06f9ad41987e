/*
 * Runs four address and contact lookups (email check, phone check, city suggestions from a zip
 * code, address suggestions) and hands the results to caller-supplied callbacks. Each method gets
 * an Observable from the inherited serviceCall and maps every emitted response to a JSON string
 * with the shared Gson. It runs the subscription on the IO scheduler and delivers each event on
 * the Android main thread. Each item goes to the callback's success method. A failure becomes an
 * RnError for the error method, and onAny runs once the stream ends either way. The bridge
 * Callback is never used here, only passed through to the callback interface.
 */
package fr.valnodor.aoc2.data.dqe

import android.app.Application

import com.facebook.react.bridge.Callback
import com.google.gson.Gson

import fr.valnodor.aoc2.data.BaseSimpleRepository
import fr.valnodor.aoc2.data.RnError
import fr.valnodor.aoc2.data.error.HttpErrorFault
import fr.valnodor.aoc2.data.network.dqe.DQEServiceCall
import fr.valnodor.aoc2.utils.Aoc2Log

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import retrofit2.HttpException

/**
 * application is used only to build an HttpErrorFault when a request fails with an HTTP error;
 * dqeServiceCall becomes the serviceCall that every method calls.
 */
class DQERepositoryImpl(val application: Application, dqeServiceCall: DQEServiceCall) :
    BaseSimpleRepository<DQEServiceCall, Any>(dqeServiceCall), DQERepository {
    /**
     * One Gson instance is shared by all four methods; it only turns response objects into JSON
     * strings and keeps no per-call state.
     */
    private val gson = Gson()

    companion object {
        const val TAG = "DQERepositoryImpl"
    }

    /**
     * All four callback interfaces share one contract: the success or error method receives the
     * payload plus the untouched bridge Callback, and onAny is the final call once the stream has
     * ended.
     */
    interface DQEEmailCallback {
        fun onEmailValidated(jsonString: String, bridgeHandlerCallback: Callback?)
        fun onEmailValidationError(rnError: RnError, bridgeHandlerCallback: Callback?)
        fun onAny()
    }

    interface DQEPhoneNumberCallback {
        fun onPhoneNumberValidated(jsonString: String, bridgeHandlerCallback: Callback?)
        fun onPhoneNumberValidationError(rnError: RnError, bridgeHandlerCallback: Callback?)
        fun onAny()
    }

    interface DQECitySuggestionCallback {
        fun onGetCitySuggestionSuccess(jsonString: String, bridgeHandlerCallback: Callback?)
        fun onGetCitySuggestionError(rnError: RnError, bridgeHandlerCallback: Callback?)
        fun onAny()
    }

    interface DQEAddressSuggestionCallback {
        fun onGetAddressSuggestionSuccess(jsonString: String, bridgeHandlerCallback: Callback?)
        fun onGetAddressSuggestionError(rnError: RnError, bridgeHandlerCallback: Callback?)
        fun onAny()
    }

    /**
     * Null email values are passed straight to the service; any validation of the input is left to
     * the remote call.
     */
    override fun validateEmail(
        dqeCallback: DQEEmailCallback,
        email: String?,
        bridgeHandlerCallback: Callback
    ) {
        // map runs upstream of observeOn, so the Gson serialization happens on the thread the
        // service emits on, not on the main thread.
        val call: Observable<String> = serviceCall.validateEmail(email).map(gson::toJson)
        // subscribeOn moves the subscription, and so the request, onto Schedulers.io() wherever it
        // appears in the chain; observeOn makes every Observer method below run on the main
        // thread, so callbacks may touch UI state.
        call.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<String> {
                // The Disposable is not stored, so nothing in this repository cancels the request
                // once it has started.
                override fun onSubscribe(d: Disposable) {
                    Aoc2Log.d(TAG, "validateEmail onSubscribe")
                }

                // onNext runs once per emitted item, so a service Observable that emits more than
                // once triggers onEmailValidated more than once.
                override fun onNext(jsonString: String) {
                    Aoc2Log.d(TAG, "validateEmail onNext")
                    dqeCallback.onEmailValidated(jsonString, bridgeHandlerCallback)
                }

                override fun onError(e: Throwable) {
                    Aoc2Log.d(TAG, "validateEmail onError")
                    // HttpException carries its HTTP code; any other failure, such as a lost
                    // connection or a serialization error, is reported as an internal error.
                    when (e) {
                        is HttpException -> {
                            // getHttpErrorFault may return null; the safe call then leaves the
                            // message null while the HTTP code is still reported.
                            val httpErrorFault = HttpErrorFault.getHttpErrorFault(e, application)
                            // For example, a 404 response yields RnError(404, raw fault text or
                            // null, NATIVE).
                            val rnError = RnError(
                                e.code(),
                                httpErrorFault?.getRawErrorString(httpErrorFault),
                                RnError.Type.NATIVE
                            )
                            dqeCallback.onEmailValidationError(rnError, bridgeHandlerCallback)
                        }
                        else -> {
                            // For example, an exception with message "timeout" yields
                            // RnError(null, "timeout", INTERNAL); a message-less exception leaves
                            // both fields null.
                            val rnError = RnError(null, e.message, RnError.Type.INTERNAL)
                            dqeCallback.onEmailValidationError(rnError, bridgeHandlerCallback)
                        }
                    }
                    // Runs after the error callback.
                    dqeCallback.onAny()
                }

                // Under the Observable contract only one of onError or onComplete ends a stream,
                // so onAny runs exactly once per request, on success after onEmailValidated.
                override fun onComplete() {
                    Aoc2Log.d(TAG, "validateEmail onComplete")
                    dqeCallback.onAny()
                }
            })
    }

    /**
     * Same pipeline as validateEmail, but it sends phone and country to validatePhone and reports
     * to the phone callback interface.
     */
    override fun validatePhoneNumber(
        dqePhoneNumberCallback: DQEPhoneNumberCallback,
        phone: String?,
        country: String?,
        bridgeHandlerCallback: Callback
    ) {
        val call: Observable<String> = serviceCall.validatePhone(phone, country).map(gson::toJson)
        call.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {
                    Aoc2Log.d(TAG, "validatePhoneNumber onSubscribe")
                }

                override fun onNext(jsonString: String) {
                    Aoc2Log.d(TAG, "validatePhoneNumber onNext")
                    // Each emitted response reaches the caller as JSON, on the main thread because
                    // of observeOn.
                    dqePhoneNumberCallback.onPhoneNumberValidated(jsonString, bridgeHandlerCallback)
                }

                override fun onError(e: Throwable) {
                    Aoc2Log.d(TAG, "validatePhoneNumber onError")
                    // Failures other than HttpException reach onPhoneNumberValidationError as an
                    // internal error.
                    when (e) {
                        is HttpException -> {
                            // A null fault from getHttpErrorFault leaves the error message null
                            // but keeps e.code() in the RnError.
                            val httpErrorFault = HttpErrorFault.getHttpErrorFault(e, application)
                            val rnError = RnError(
                                e.code(),
                                httpErrorFault?.getRawErrorString(httpErrorFault),
                                RnError.Type.NATIVE
                            )
                            dqePhoneNumberCallback.onPhoneNumberValidationError(
                                rnError,
                                bridgeHandlerCallback
                            )
                        }
                        else -> {
                            // The exception message, possibly null, is the only detail the caller
                            // gets for a non-HTTP failure.
                            val rnError = RnError(null, e.message, RnError.Type.INTERNAL)
                            dqePhoneNumberCallback.onPhoneNumberValidationError(
                                rnError,
                                bridgeHandlerCallback
                            )
                        }
                    }
                    // Runs after the error callback.
                    dqePhoneNumberCallback.onAny()
                }

                // Reached only when the stream ends without error, so onAny is never called twice
                // for one request.
                override fun onComplete() {
                    Aoc2Log.d(TAG, "validatePhoneNumber onComplete")
                    dqePhoneNumberCallback.onAny()
                }
            })
    }

    /**
     * Sends zipCode and country to getCitySuggestion; null values are forwarded unchanged to the
     * service.
     */
    override fun getCitySuggestion(
        dqeCallback: DQECitySuggestionCallback,
        zipCode: String?,
        country: String?,
        bridgeHandlerCallback: Callback
    ) {
        val call: Observable<String> =
            serviceCall.getCitySuggestion(zipCode, country).map(gson::toJson)
        call.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {
                    Aoc2Log.d(TAG, "getCitySuggestion onSubscribe")
                }

                override fun onNext(jsonString: String) {
                    Aoc2Log.d(TAG, "getCitySuggestion onNext")
                    // The JSON string is whatever Gson produces from the response object, passed
                    // on without further parsing.
                    dqeCallback.onGetCitySuggestionSuccess(jsonString, bridgeHandlerCallback)
                }

                override fun onError(e: Throwable) {
                    Aoc2Log.d(TAG, "getCitySuggestion onError")
                    // Failures other than HttpException reach onGetCitySuggestionError as an
                    // internal error.
                    when (e) {
                        is HttpException -> {
                            // The HTTP code from e.code(), such as 500, becomes the RnError code
                            // even when no fault text can be built.
                            val httpErrorFault = HttpErrorFault.getHttpErrorFault(e, application)
                            val rnError = RnError(
                                e.code(),
                                httpErrorFault?.getRawErrorString(httpErrorFault),
                                RnError.Type.NATIVE
                            )
                            dqeCallback.onGetCitySuggestionError(rnError, bridgeHandlerCallback)
                        }
                        else -> {
                            // Non-HTTP failures carry no code, only the exception message, and are
                            // tagged INTERNAL instead of NATIVE.
                            val rnError = RnError(null, e.message, RnError.Type.INTERNAL)
                            dqeCallback.onGetCitySuggestionError(rnError, bridgeHandlerCallback)
                        }
                    }
                    // Runs after the error callback.
                    dqeCallback.onAny()
                }

                override fun onComplete() {
                    Aoc2Log.d(TAG, "getCitySuggestion onComplete")
                    // Success path: onAny follows the last onGetCitySuggestionSuccess.
                    dqeCallback.onAny()
                }
            })
    }

    /**
     * Sends the free-text address and country to getAddressSuggestion, with the same threading and
     * error mapping as the other three methods.
     */
    override fun getAddressSuggestion(
        dqeCallback: DQEAddressSuggestionCallback,
        address: String?,
        country: String?,
        bridgeHandlerCallback: Callback
    ) {
        val call: Observable<String> =
            serviceCall.getAddressSuggestion(address, country).map(gson::toJson)
        call.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {
                    Aoc2Log.d(TAG, "getAddressSuggestion onSubscribe")
                }

                override fun onNext(jsonString: String) {
                    Aoc2Log.d(TAG, "getAddressSuggestion onNext")
                    // Delivered on the main thread; the bridge Callback goes back with the data so
                    // the caller can answer the waiting request.
                    dqeCallback.onGetAddressSuggestionSuccess(jsonString, bridgeHandlerCallback)
                }

                override fun onError(e: Throwable) {
                    Aoc2Log.d(TAG, "getAddressSuggestion onError")
                    // Failures other than HttpException reach onGetAddressSuggestionError as an
                    // internal error.
                    when (e) {
                        is HttpException -> {
                            // The application context is what HttpErrorFault needs to build its
                            // fault from the HTTP response.
                            val httpErrorFault = HttpErrorFault.getHttpErrorFault(e, application)
                            val rnError = RnError(
                                e.code(),
                                httpErrorFault?.getRawErrorString(httpErrorFault),
                                RnError.Type.NATIVE
                            )
                            dqeCallback.onGetAddressSuggestionError(rnError, bridgeHandlerCallback)
                        }
                        else -> {
                            // An INTERNAL RnError with a null code tells the caller the failure
                            // happened before or outside an HTTP response.
                            val rnError = RnError(null, e.message, RnError.Type.INTERNAL)
                            dqeCallback.onGetAddressSuggestionError(rnError, bridgeHandlerCallback)
                        }
                    }
                    // Runs after the error callback.
                    dqeCallback.onAny()
                }

                override fun onComplete() {
                    Aoc2Log.d(TAG, "getAddressSuggestion onComplete")
                    // Called after a successful completion, so onAny ends every address lookup
                    // whether it succeeded or failed.
                    dqeCallback.onAny()
                }
            })
    }

}
