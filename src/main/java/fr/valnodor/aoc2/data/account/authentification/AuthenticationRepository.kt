/*
 * Logs a user in through the authentication service and reports the outcome as a flow of response
 * states. login hands executeResponseWithResult three lambdas: the service call, a handler for the
 * response, and a handler for exceptions. On a 200 response with a body, the tokens from the
 * response headers are stored through processToken before Success is emitted. Every other outcome
 * emits Failure with a status code taken from the decoded error body, or the fixed code
 * AuthenticationFailedException.
 */
package fr.valnodor.aoc2.data.account.authentification

import fr.valnodor.aoc2.data.BaseSimpleRepository
import fr.valnodor.aoc2.data.account.AuthenticationServiceCallUser
import fr.valnodor.aoc2.data.network.ErrorBodyReader
import fr.valnodor.aoc2.data.user.User
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.utils.ResponseState
import fr.valnodor.aoc2.utils.TokenUtils
import fr.valnodor.aoc2.utils.executeResponseWithResult

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import retrofit2.HttpException

class AuthenticationRepository(
    private val authenticationServiceCall: AuthenticationServiceCallUser,
    private val aoc2SharedPreferences: Aoc2SharedPreferences
) : BaseSimpleRepository<AuthenticationServiceCallUser, String>(authenticationServiceCall) {

    suspend fun login(email: String, password: String): Flow<ResponseState<User>> = flow {
        executeResponseWithResult(
            {
                authenticationServiceCall.login(email, password)
            },
            { response ->
                if (response.code() == 200 && response.body() != null) {
                    val accessToken = response.headers()["Authorization"]
                    val sfccToken = response.headers()["x-jwt-auth"]
                    // Tokens are saved before emit, so a collector reacting to Success already
                    // finds them in shared preferences.
                    processToken(accessToken, sfccToken)
                    emit(
                        ResponseState.Success(response.body())
                    )
                } else {
                    // A non-200 status or empty body uses the error ErrorBodyReader last decoded
                    // rather than reading this response; without one, the fixed failure code is
                    // emitted.
                    val statusCode = ErrorBodyReader.getLastDecodedError()?.fault?.arguments?.statusCode
                    if (statusCode != null) {
                        emit(ResponseState.Failure(statusCode))
                    } else emit(
                        ResponseState.Failure("AuthenticationFailedException")
                    )
                }
            },
            { exception ->
                var statusCode: String? = "AuthenticationFailedException"
                var statusMessage: String? = null

                // Only an HttpException is read for a fault, so any other exception emits the
                // fallback code with a null message.
                if (exception is HttpException) {
                    val (fault) = ErrorBodyReader.getErrorFault(exception)
                    fault?.arguments?.let { arguments ->
                        statusMessage = arguments.statusMessage
                        statusCode = arguments.statusCode
                    }
                }
                emit(
                    ResponseState.Failure(
                        statusCode,
                        statusMessage
                    )
                )
            }
        )
    }

    private fun processToken(userToken: String?, sfccToken: String?) {
        TokenUtils.saveAccessTokenAndSfccToken(
            userToken,
            sfccToken,
            aoc2SharedPreferences
        )

        // The customer id is updated only when an access token is present and an id can be
        // extracted from it; otherwise the stored id is left as it was.
        userToken?.let {
            TokenUtils.retrieveCustomerIdFromToken(it)?.let { customerId ->
                aoc2SharedPreferences.setCustomerId(customerId)
            }
        }
    }

}
