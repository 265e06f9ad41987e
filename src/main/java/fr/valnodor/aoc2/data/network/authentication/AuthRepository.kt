/*
 * Logs the current user out through the guest auth service and stores whatever credentials the
 * response carries. logoutUser runs the call on the IO scheduler. Its map step clears the stored
 * user, saves the new tokens and customer id from the response headers, and resets the T2S ranking
 * when tracking is on. Results reach a LogoutUserCallBack on the main thread, together with an
 * optional bridge Callback that is passed through untouched.
 */
package fr.valnodor.aoc2.data.network.authentication

import com.facebook.react.bridge.Callback

import fr.valnodor.aoc2.data.BaseSimpleRepository
import fr.valnodor.aoc2.data.basket.remote.RemoteBasket
import fr.valnodor.aoc2.data.model.authentication.AuthGuestResponse
import fr.valnodor.aoc2.data.recommendation.T2sRankingRepository
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.utils.Aoc2Log
import fr.valnodor.aoc2.utils.TokenUtils

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.koin.java.KoinJavaComponent

class AuthRepository(
    private val guestAuthApiValnodorServiceCall: GuestAuthApiValnodorServiceCall,
    private val aoc2SharedPreferences: Aoc2SharedPreferences
) : BaseSimpleRepository<GuestAuthApiValnodorServiceCall, RemoteBasket>(
    guestAuthApiValnodorServiceCall
) {

    fun logoutUser(
        logoutUserCallBack: LogoutUserCallBack,
        bridgeHandlerCallback: Callback?
    ) {
        // Because observeOn comes after map, the work in map below also runs on the IO scheduler,
        // not the main thread.
        val observable = guestAuthApiValnodorServiceCall.logout()
            .subscribeOn(Schedulers.io())

        observable
            .map { response ->

                // assumes there is no error(should be handled beforehand) and updates token to the new token
                val accessToken = response.headers()
                    .get("Authorization")

                val sfccToken = response.headers()
                    .get("X-SF-CC-Gateway-Authorization")

                // This runs before the body check, so the stored user is cleared even when the
                // body is null and the chain then ends in onError.
                aoc2SharedPreferences.clearAuthenticatedUser()

                if (response.body() != null) {
                    // accessToken!! throws if the Authorization header is missing, and map turns
                    // that into onError. When no customer id can be read, neither the id nor
                    // either token is saved, so the user stays cleared.
                    val customerId = TokenUtils.retrieveCustomerIdFromToken(
                        accessToken!!
                    )
                    if (customerId != null) {
                        aoc2SharedPreferences.setCustomerId(
                            customerId
                        )
                        TokenUtils.saveAccessTokenAndSfccToken(
                            accessToken,
                            sfccToken,
                            aoc2SharedPreferences
                        )
                    }
                }
                // reset the T2S ranking when T2S tracking is enabled
                if (aoc2SharedPreferences.getEnableT2sTracking()) {
                    // The repository is fetched from Koin at this point rather than through the
                    // constructor, and the call runs on the IO thread like the rest of map.
                    KoinJavaComponent.inject<T2sRankingRepository>(
                        T2sRankingRepository::class.java
                    ).value.updateT2SRanking("undefined")
                }
                // A null body throws here, so the stream fails and onLogoutUserFailed is called
                // instead of the success callback.
                response.body()!!
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<AuthGuestResponse> {
                override fun onSubscribe(d: Disposable) {
                    Aoc2Log.d(
                        TAG,
                        "LogoutUser onSubscribe"
                    )
                }

                override fun onNext(authGuestResponse: AuthGuestResponse) {
                    Aoc2Log.d(
                        TAG,
                        "LogoutUser onNext"
                    )
                    logoutUserCallBack.onLogoutUserSuccessful(
                        authGuestResponse,
                        bridgeHandlerCallback
                    )

                }

                // onLogoutUserCompleted is called on both terminal paths, after the failure
                // callback here and in onComplete after success, so callers can put cleanup there
                // for either outcome.
                override fun onError(e: Throwable) {
                    Aoc2Log.d(
                        TAG,
                        "LogoutUser onError"
                    )
                    logoutUserCallBack.onLogoutUserFailed(
                        e,
                        bridgeHandlerCallback
                    )

                    logoutUserCallBack.onLogoutUserCompleted()
                }

                override fun onComplete() {
                    Aoc2Log.d(
                        TAG,
                        "LogoutUser onComplete"
                    )

                    logoutUserCallBack.onLogoutUserCompleted()

                }

            })
    }

    companion object {
        internal const val TAG = "AuthRepository"
    }

    /**
     * Implemented by the caller of logoutUser. On success it receives onLogoutUserSuccessful then
     * onLogoutUserCompleted; on failure it receives onLogoutUserFailed then onLogoutUserCompleted.
     * All of these run on the main thread.
     */
    interface LogoutUserCallBack {
        fun onLogoutUserSuccessful(
            authGuestResponse: AuthGuestResponse,
            bridgeHandlerCallback: Callback?
        )

        fun onLogoutUserCompleted()
        fun onLogoutUserFailed(
            e: Throwable,
            bridgeHandlerCallback: Callback?
        )

    }


}
