/*
 * Drives the login screen: login() posts a LOADING spinner state, then collects the authentication
 * repository's flow on the IO dispatcher and turns each state into a spinner state and a
 * ResponseState on displayState, with error text read from the wording config. A success carrying
 * a user runs onLoginSuccessful, which starts the offers fetch, updates shared preferences and
 * tracking, notifies React Native and asks the coordinator to finish the screen. The
 * isUserLoggedIn preference set along that path is what onResume and onUserChanged check before
 * closing the activity. initView has to run before a user change for the onboarding rule to apply.
 */
package fr.valnodor.aoc2.ui.account.login

import android.app.Application

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson

import fr.valnodor.aoc2.data.FBAEvents
import fr.valnodor.aoc2.data.FBATypes
import fr.valnodor.aoc2.data.account.AuthenticationServiceCallUser
import fr.valnodor.aoc2.data.account.authentification.AuthenticationRepository
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.myOffers.MyOffersRepository
import fr.valnodor.aoc2.data.myOffers.remote.CustomerOffersResponse
import fr.valnodor.aoc2.data.myOffers.remote.RNEventEmitterData
import fr.valnodor.aoc2.data.recommendation.T2sRankingRepository
import fr.valnodor.aoc2.data.tracking.UserDataTrackingRepository
import fr.valnodor.aoc2.data.user.User
import fr.valnodor.aoc2.data.user.UserViewModelImpl
import fr.valnodor.aoc2.ui.account.AccountCoordinatorImpl
import fr.valnodor.aoc2.ui.base.activity.BaseActivityViewModelImpl
import fr.valnodor.aoc2.ui.base.activity.ReactNativeInstanceManagerSingleton
import fr.valnodor.aoc2.utils.Aoc2Log
import fr.valnodor.aoc2.utils.FBAEventsConstants
import fr.valnodor.aoc2.utils.RegisterProcessHelper
import fr.valnodor.aoc2.utils.ResponseState
import fr.valnodor.aoc2.utils.TokenUtils
import fr.valnodor.aoc2.utils.tracking.treestructure.AccountScreenData
import fr.valnodor.aoc2.utils.tracking.treestructure.TreeStructure

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

import org.koin.java.KoinJavaComponent

 class LoginActivityViewModelImpl(
    application: Application,
    coordinator: AccountCoordinatorImpl,
    private val accountServiceCall: AuthenticationServiceCallUser,
    userViewModel: UserViewModelImpl,
    internal val settingsConfigurationRepository: SettingsConfigurationRepository,
    private val authenticationRepository: AuthenticationRepository
) : BaseActivityViewModelImpl<AccountCoordinatorImpl>(application, coordinator = coordinator),
    LoginActivityViewModel {

    /**
     * Only initView sets this, and nothing resets it, so once set it lasts for the life of this
     * view model.
     */
    private var launchedFromOnBoarding: Boolean = false
    /**
     * LOADING is posted when login starts, SUCCESS at the end of onLoginSuccessful and FAILED on a
     * repository failure; postValue is used because the later updates come from background
     * threads.
     */
    var spinnerState: MutableLiveData<SpinnerState> = MutableLiveData()

    var isLoginScreenDismiss: MutableLiveData<Boolean> = MutableLiveData()

    init {
        // The constructor argument is not a property, so it is copied into the inherited
        // userViewModel, which the success path reads with null-safe calls.
        this.userViewModel = userViewModel
    }

    fun initView(from: String?) {
        // The match is exact, so null or any other origin leaves the flag false.
        if (from == "onboarding")
            launchedFromOnBoarding = true
    }

    /**
     * A default MutableSharedFlow has no replay, so states emitted while nothing collects
     * displayState are dropped.
     */
    internal val _displayState by lazy { MutableSharedFlow<ResponseState<User>>() }
    val displayState: SharedFlow<ResponseState<User>>
        get() = _displayState.asSharedFlow()

    override fun onUserChanged(user: User?) {
        super.onUserChanged(user)

        // Both checks must pass: the activity closes on a user change only when it was opened from
        // onboarding and the stored flag says logged in.
        if (!launchedFromOnBoarding) return
        if (!aoc2SharedPreferences.isUserLoggedIn) return

        finishActivity()
    }

    override fun onResume() {
        if (aoc2SharedPreferences.isUserLoggedIn) finishActivity()
    }

    override fun login(email: String, password: String) {
        spinnerState.postValue(SpinnerState.LOADING)
        // The whole collection, including onLoginSuccessful and the emits, runs on the IO
        // dispatcher.
        viewModelScope.launch(Dispatchers.IO) {
            authenticationRepository
                .login(email, password)
                .collect { state ->
                    val loginErrorMessage =
                        settingsConfigurationRepository.getWordingConfigValue(key = "login-error-message")
                    val loginInvalidCountryErrorMessage =
                        settingsConfigurationRepository.getWordingConfigValue(key = "invalid-customer-country-error-message")

                    when (state) {
                        is ResponseState.Success -> {
                            Aoc2Log.e(TAG, "onLoginSuccess")
                            // A success without a user is reported as a failure with a null status
                            // code and the generic login message.
                            if (state.data == null) {
                                _displayState.emit(
                                    ResponseState.Failure(
                                        statusCode = null,
                                        statusMessage = loginErrorMessage
                                    )
                                )
                            } else {
                                // onLoginSuccessful runs before the success is emitted, so
                                // preferences, tracking and the coordinator finish happen before
                                // collectors see the user.
                                onLoginSuccessful(state.data)
                                _displayState.emit(ResponseState.Success(state.data))

                            }
                        }
                        is ResponseState.Failure -> {
                            Aoc2Log.e(TAG, "onLoginFailure ${state.statusCode}")
                            spinnerState.postValue(SpinnerState.FAILED)
                            // For example, status code "InvalidCustomerCountry" selects the
                            // country message, while any other code, null included, gets the
                            // generic login message.
                            val errorMessage = when (state.statusCode) {
                                "InvalidCustomerCountry" -> loginInvalidCountryErrorMessage
                                else -> loginErrorMessage
                            }
                            _displayState.emit(
                                ResponseState.Failure(
                                    statusCode = state.statusCode,
                                    statusMessage = errorMessage
                                )
                            )
                        }
                        // Loading adds nothing, since the spinner was already set to LOADING
                        // before the collection started.
                        ResponseState.Loading -> Unit
                    }
                }

        }
    }

    internal fun onLoginSuccessful(user: User) {
        // Offers are fetched only when a customer id is stored in preferences.
        aoc2SharedPreferences.customerId?.let { customerId ->
            fetchOffers(customerId)
        }
        userViewModel?.trackUserCustomData(user)
        patchUserProperties(user)
        trackFbaTreeStructureInfo(
            AccountScreenData(
                TreeStructure.MyAccount,
                "connexion",
                null,
                "identification"
            )
        )
        // The user is serialized with Gson and sent to React Native as the "userLoggedIn" event.
        ReactNativeInstanceManagerSingleton.getInstance()
            .emitReactEvent(RNEventEmitterData("userLoggedIn", Gson().toJson(user)))

        spinnerState.postValue(SpinnerState.SUCCESS)

        // Finishing the screen is the last step, after every preference and tracking update above.
        coordinator.finishLoginScreen(this)
    }

    override fun fetchOffers(customerId: String) {
        // When the offers feature is disabled, no request is made.
        if (!aoc2SharedPreferences.isMyOfferEnabled) return
        // The repository is resolved through Koin on each call; doOnNext runs on the io scheduler,
        // so setOffersCount runs off the main thread, and only the empty success callback and the
        // error log move to the main thread.
        KoinJavaComponent.inject<MyOffersRepository>(MyOffersRepository::class.java).value
            .getOffers(true, customerId, false)
            .subscribeOn(Schedulers.io())
            .doOnNext { setOffersCount(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, { Aoc2Log.e(TAG, "Failed fetching offers") })
    }

    /**
     * The React Native event carries offersCount as read from preferences after updateOffersCount
     * has run.
     */
    private fun setOffersCount(offers: CustomerOffersResponse) {
        updateOffersCount(offers)
        ReactNativeInstanceManagerSingleton.getInstance()
            .emitReactEvent(
                RNEventEmitterData(
                    functionName = "setOffersCount",
                    data = aoc2SharedPreferences.offersCount
                )
            )
    }

    private fun patchUserProperties(user: User) {
        // The user counts as logged in only when the stored access token is not a guest token.
        aoc2SharedPreferences.isUserLoggedIn = !TokenUtils.isGuestToken(aoc2SharedPreferences.accessToken)
        userViewModel?.user = user

        // Email of the previous successful login, read before it gets overwritten
        val previousAuthUserEmail = aoc2SharedPreferences.lastSuccessfulAuthUserEmail
        aoc2SharedPreferences.lastSuccessfulAuthUserEmail = user.email

        // The T2S ranking update needs both the tracking flag and an encrypted email on the user.
        if (aoc2SharedPreferences.enableT2sTracking) {
            val t2sRankingRepository: T2sRankingRepository =
                KoinJavaComponent.inject<T2sRankingRepository>(T2sRankingRepository::class.java).value
            user.encryptedEmail?.let {
                t2sRankingRepository.updateT2SRanking(it)
            }
        }

        userViewModel?.setUpCustomUserId(user.valnodorCardNumber)
        val userDataTrackingRepository =
            KoinJavaComponent.inject<UserDataTrackingRepository>(UserDataTrackingRepository::class.java).value
        user.favoriteStoreId?.let { userDataTrackingRepository.getAndSaveFavoriteStoreName(it) }
        // Online orders are requested with the stored customer id, which may be null, and 0 as the
        // second argument.
        userDataTrackingRepository.getAndSaveOnlineOrders(
            aoc2SharedPreferences.customerId,
            0
        )
        user.valnodorCardNumber?.let {
            userDataTrackingRepository.getAndSaveInStoreOrders(it)
        }

        if (previousAuthUserEmail != null && previousAuthUserEmail == user.email) {
            processLoginFBAEventHelper(FBAEventsConstants.SignUpMethod.PREFILLED.signUpMethodName, 0)
        } else {
            processLoginFBAEventHelper(FBAEventsConstants.SignUpMethod.EMPTY.signUpMethodName, 0)
        }
        // The AppsFlyer "af_login" event is posted after the login analytics event.
        fbaEvents.postValue(
            FBAEvents(
                FBATypes.APPSFLYER,
                "af_login",
                RegisterProcessHelper.trackAppsFlyerSignInEvent()
            )
        )
    }

    /**
     * Passes the shared fbaEvents LiveData and fbaEventsMap along with the method and index to the
     * helper.
     */
    private fun processLoginFBAEventHelper(method: String, index: Int) {
        RegisterProcessHelper.processLoginFBAEvent(
            fbaEvents,
            fbaEventsMap,
            method,
            index
        )
    }

    /**
     * Only posts the flag; observers of isLoginScreenDismiss decide what dismissing does.
     */
    fun dismiss() {
        isLoginScreenDismiss.postValue(true)
    }

    /**
     * String.toBoolean is true only for "true" in any letter case, so a missing or other value
     * gives false.
     */
    override fun getCrmUrlRedirectionActivated(): Boolean {
        return settingsConfigurationRepository.getLocalConfigValue(key = "CRM_URL_REDIRECTION_ACTIVATED")
            ?.toBoolean() ?: false
    }

    /**
     * Returns null when the key is not configured.
     */
    override fun getCrmUrlRedirectionUrl(): String? {
        return settingsConfigurationRepository.getLocalConfigValue(key = "CRM_URL_REDIRECTION")
    }

    enum class SpinnerState {
        LOADING,
        SUCCESS,
        FAILED
    }

    companion object {
        /**
         * Tag used by every log call in this class.
         */
        internal const val TAG = "LoginActivityViewModelImpl"
    }
}
