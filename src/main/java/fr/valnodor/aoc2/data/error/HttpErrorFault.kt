/*
 * Turns a decoded HTTP error body into user-facing text. The fault type string is matched to a
 * FaultErrorType. getErrorString then picks the first match among a string resource named like the
 * fault type, the enum's resource name or id, and the raw server message. The companion's
 * getHttpErrorFault reads the fault from a Retrofit HttpException through ErrorBodyReader and logs
 * the resolved text. For an undecodable 400 response, it returns the reader's last decoded error
 * instead.
 */
package fr.valnodor.aoc2.data.error

import android.content.Context
import com.google.gson.annotations.SerializedName
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.network.ErrorBodyReader
import fr.valnodor.aoc2.utils.Aoc2Log
import fr.valnodor.aoc2.utils.StringData
import fr.valnodor.aoc2.utils.SystemUtils
import retrofit2.HttpException
import java.net.HttpURLConnection

data class HttpErrorFault(
    @field:SerializedName("fault")
    var fault: Fault?,
    @field:SerializedName("_v")
    var v: String?
) {
    /**
     * Recomputed on every read from fault.type, so a null fault or type yields GENERIC_ERROR.
     */
    val errorType: FaultErrorType
        get() = FaultErrorType.fromExceptionString(fault?.type)

    fun getErrorString(context: Context): StringData {
        val errorType: FaultErrorType = this.errorType
        // Hook status faults skip every resource lookup and show the server's own message, which
        // may be null.
        if (errorType == FaultErrorType.HOOK_STATUS_ERROR) {
            return StringData(getRawErrorString())
        }
        var errorString : StringData? = when {
            // A string resource named exactly like the server fault type; a missing name (id 0)
            // leaves the fallbacks below.
            fault?.type != null -> SystemUtils.getStringResByName(context, fault?.type!!).takeIf { it != 0 }?.let { StringData(it) }
            else -> null
        }


        if (errorString == null) {
            when {
                // The resource name is tried before resId; GENERIC_ERROR has no name, so its
                // R.string.error_generic id is used.
                errorType.resString != null -> return StringData(SystemUtils.getStringResByName(context, errorType.resString!!))
                errorType.resId != 0 -> return StringData(errorType.resId)
                else -> return StringData(getRawErrorString())
            }
        } else return errorString
    }

    fun getRawErrorString(): String? = getRawErrorString(this)

    /**
     * The arguments' statusMessage wins over httpMessage; null when the fault or both messages are
     * absent.
     */
    fun getRawErrorString(httpErrorFault: HttpErrorFault): String? {
        httpErrorFault.fault?.also {
            if (it.arguments != null && it.arguments!!.statusMessage != null) {
                return it.arguments!!.statusMessage
            }
            if (it.httpMessage != null) {
                return it.httpMessage
            }
        }
        return null
    }


    enum class ErrorDisplayType {

        TOAST, DIALOG, NONE
    }

    /**
     * exceptionString is compared case-insensitively to the server fault type; resString, when
     * set, is resolved by name, and resId 0 means no fixed resource.
     */
    enum class FaultErrorType(var exceptionString: String, var resString: String?, var resId: Int, var errorDisplayType: ErrorDisplayType) {
        PRODUCTION_NOT_AVAILABLE_EXCEPTION ("ProductItemNotAvailableException", null,  0, ErrorDisplayType.TOAST),
        INVALID_CUSTOMER_EXCEPTION ("InvalidCustomerException",  null,  0, ErrorDisplayType.TOAST),
        HOOK_STATUS_ERROR ("HookStatusException", null, 0, ErrorDisplayType.TOAST),
        AUTHENTICATION_LOGIN_ERROR ("AuthenticationFailedException", "login_error_message",  R.string.login_error_message, ErrorDisplayType.NONE),
        PRODUCT_NOT_FOUND_EXCEPTION ("ProductListProductNotFoundException", null, 0, ErrorDisplayType.NONE),
        GENERIC_ERROR ("GenericErrorException", null, R.string.error_generic, ErrorDisplayType.DIALOG);

        companion object {
            /**
             * Linear scan over all entries, so "hookstatusexception" maps to HOOK_STATUS_ERROR;
             * null or unmatched strings return GENERIC_ERROR.
             */
            fun fromExceptionString(from: String?): FaultErrorType {
                from?.let {
                    // Blank values fall back to the generic error
                    if (it.trim().isNotEmpty()) {
                        for (errorType in values()) {
                            if (errorType.exceptionString.equals(from, ignoreCase = true)) {
                                return errorType
                            }
                        }
                    }
                }
                return GENERIC_ERROR
            }
        }

    }


    companion object {
        val TAG = HttpErrorFault::class.java.getSimpleName()
        @JvmStatic
        fun getHttpErrorFault(httpException: HttpException, context: Context): HttpErrorFault? {
            val errorFault: HttpErrorFault? = ErrorBodyReader.getErrorFault(httpException)
            errorFault?.run {
                // getErrorString is evaluated twice, once for the null check and once for the
                // logged text.
                if (getErrorString(context).toString(context) != null) {
                    Aoc2Log.e(TAG, getErrorString(context).toString(context)!!)
                } else if (fault?.httpMessage != null) {
                    Aoc2Log.e(TAG, fault!!.httpMessage)
                } else {
                    Aoc2Log.e(TAG, "Could not decode errorFault")
                }

            }

            if (errorFault == null) {
                Aoc2Log.e(TAG, "Could not decode errorFault")
                // Only a 400 response falls back to the reader's last decoded error; other codes
                // return null.
                if (httpException.code() == HttpURLConnection.HTTP_BAD_REQUEST) {
                    return ErrorBodyReader.consumeLastDecodedError()
                }
            }
            return errorFault
        }
    }
}
