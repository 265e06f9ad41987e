/*
 * Runs suspend lambdas against a receiver and routes their outcome. extractAndChain and then pass
 * a receiver through one or two requests in turn. The FlowCollector extensions wrap a request so
 * its result reaches onSuccess, and any Exception, including one thrown by onSuccess, reaches the
 * optional onError.
 */
package fr.valnodor.aoc2.utils

import java.net.HttpURLConnection.HTTP_UNAUTHORIZED
import kotlin.reflect.full.functions
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.HttpException
import retrofit2.Response

suspend fun <T : Any, R, R1> T.extractAndChain(
    request1: suspend T.() -> R,
    request2: suspend R.() -> R1): R1 {
    // Uses reflection over the receiver's class; the call is rejected with
    // IllegalArgumentException unless at least one member function is suspend.
    val functions = this::class.functions
    if (functions.none { it.isSuspend }) {
        throw IllegalArgumentException("then extension can only be called within a suspend function receiver !!!")
    }

    val result1: R = request1()
    return request2(result1)
}

suspend inline fun <T, R> T.then(request: suspend T.() -> R) = request()

suspend inline fun <T> FlowCollector<*>.executeResponseWithResult(
    request:  suspend () -> Response<T>,
    crossinline onSuccess:  suspend (Response<T>) -> Unit,
    noinline onError: (suspend (Exception) -> Unit)? = null,
) {
    try {
        val response: Response<T> = request()

        // A non-2xx response becomes an HttpException, which the catch below hands to onError;
        // with no onError it is dropped.
        if (!response.isSuccessful) {
            throw HttpException(response)
        } else if (response.code() == HTTP_UNAUTHORIZED) {
            throw HttpException(response)
        } else {
            onSuccess(response)
        }
    } catch (error: Exception) {
        onError?.invoke(error)
    }
}


suspend inline fun <T> FlowCollector<*>.executeRequestWithResult(
    request:  suspend () -> T,
    crossinline onSuccess:  suspend (T) -> Unit,
    noinline onError: (suspend (Exception) -> Unit)? = null,
) {
    try {
        val response = request()
        onSuccess(response)
    } catch (error: Exception) {
        onError?.invoke(error)
    }
}

suspend fun <T> T.onErrorResumeNext(throwable: suspend (Throwable) -> T): T = this
