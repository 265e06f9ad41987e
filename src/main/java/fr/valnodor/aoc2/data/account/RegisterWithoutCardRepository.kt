/*
 * Registers a user who has no card, then logs them in and turns the login response into JSON for a
 * React Native callback. The register call and the follow-up login run on the IO scheduler. The
 * result is delivered on the main thread to a RegisterWithoutCardCallback, along with the React
 * Native Callback it should answer.
 */
package fr.valnodor.aoc2.data.account

import com.facebook.react.bridge.Callback
import com.google.gson.Gson
import fr.valnodor.aoc2.data.BaseSimpleRepository
import fr.valnodor.aoc2.data.account.authentication.remote.UserFormData
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.utils.Aoc2Log
import fr.valnodor.aoc2.utils.RegisterProcessHelper
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class RegisterWithoutCardRepository(
    registerUserServiceCall: RegisterUserServiceCall,
    private val aoc2SharedPreferences: Aoc2SharedPreferences,
    private val authenticationServiceCallUser: AuthenticationServiceCallUser
) :
    BaseSimpleRepository<RegisterUserServiceCall, String>(registerUserServiceCall) {

    companion object {
        val TAG: String = RegisterWithoutCardRepository::class.java.simpleName
    }

    /**
     * The register response is discarded. flatMap starts loginSync with the form's email and
     * password only after register emits, and the login response is what gets transformed with the
     * preferences and params. An error from register, login or the transform skips onNext and
     * reaches onError.
     */
    fun registerUser(registerWithoutCardCallback: RegisterWithoutCardCallback, userFormData: UserFormData, params: String, callback: Callback) {
        val gson = Gson()
        val data = RegisterProcessHelper.buildCustomerData(userFormData)
        serviceCall.register(data, userFormData)
                .subscribeOn(Schedulers.io())
                .flatMap { authenticationServiceCallUser.loginSync(userFormData.email, userFormData.password) }
                .map { response -> gson.toJson(RegisterProcessHelper.transformResponse(response,aoc2SharedPreferences,params)) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<String> {
                    override fun onSubscribe(d: Disposable) {
                        Aoc2Log.d(TAG, "onSubscribe")
                    }

                    // Passes the JSON string produced by the map step, together with the React
                    // Native callback.
                    override fun onNext(t: String) {
                        Aoc2Log.d(TAG, "onNext - all success = $t")
                        registerWithoutCardCallback.onRegisteredUser(t,callback)
                    }

                    override fun onError(e: Throwable) {
                        Aoc2Log.d(TAG, "onError, trying to register:" + e.message)
                        registerWithoutCardCallback.onError(e,callback)
                    }

                    override fun onComplete() {
                        Aoc2Log.d(TAG, "onComplete")
                    }
                })
    }
}
