/*
 * Sends one password-reset request per collection and turns the outcome into a single
 * ResponseState.
 */
package fr.valnodor.aoc2.data.account.resetpassword

import fr.valnodor.aoc2.data.BaseSimpleRepository
import fr.valnodor.aoc2.data.network.ErrorBodyReader
import fr.valnodor.aoc2.data.network.resetpassword.ResetPasswordServiceCall
import fr.valnodor.aoc2.utils.ResponseState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.koin.java.KoinJavaComponent
import retrofit2.HttpException

/**
 * The service client defaults to the one registered in Koin; passing one in replaces it.
 */
class ResetPasswordRepository(
    resetPasswordServiceCall: ResetPasswordServiceCall = KoinJavaComponent.get(ResetPasswordServiceCall::class.java)
) : BaseSimpleRepository<ResetPasswordServiceCall, Unit>(resetPasswordServiceCall) {

    /**
     * Cold flow: each collection asks for a new reset e-mail. A failure carries the commerce API's
     * status code and message when its error body has them.
     */
    fun resetPassword(email: String): Flow<ResponseState<Boolean>> = flow {
        // A thrown exception and a non-2xx response both become one failure value, so emitting
        // stays outside the try and an exception from a downstream collector is never caught here.
        val failure = try {
            val response = serviceCall.resetPassword(email)
            if (response.isSuccessful) null else HttpException(response)
        } catch (exception: Exception) {
            exception
        }
        if (failure == null) {
            emit(ResponseState.Success(true))
        } else {
            // Only an HTTP error has a body to read; a network failure, or a body without fault
            // arguments, gives ResetPasswordFailedException and a null message.
            val arguments = (failure as? HttpException)?.let { ErrorBodyReader.getErrorFault(it)?.fault?.arguments }
            emit(ResponseState.Failure(arguments?.statusCode ?: "ResetPasswordFailedException", arguments?.statusMessage))
        }
    }
}
