/*
 * Request lifecycle state: Loading, Success carrying data, or Failure with status code and
 * message.
 */
package fr.valnodor.aoc2.utils

sealed class ResponseState<out T> {
    object Loading : ResponseState<Nothing>()
    data class Success<out T>(val data: T) : ResponseState<T>()
    data class Failure(val statusCode: String?, val statusMessage: String? = null) : ResponseState<Nothing>()
}
