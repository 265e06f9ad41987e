/*
 * Helpers for the sign-up and sign-in flow. They map form data into profile and customer payloads,
 * and turn failures into RnError values whose labels come from wording config or app resources.
 * transformResponse handles a raw Retrofit user response: it saves the header tokens, sets login
 * state and customer id, then starts follow-up fetches through repositories obtained from Koin.
 * The remaining helpers build analytics event maps, one of them posted through LiveData.
 */
package fr.valnodor.aoc2.utils

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.FBAEvents
import fr.valnodor.aoc2.data.FBATypes
import fr.valnodor.aoc2.data.RnError
import fr.valnodor.aoc2.data.account.authentication.remote.RNCustomerData
import fr.valnodor.aoc2.data.account.authentication.remote.UserFormData
import fr.valnodor.aoc2.data.accountsettings.profilesettings.RNUserProfileInfo
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.error.HttpErrorFault
import fr.valnodor.aoc2.data.recommendation.T2sRankingRepository
import fr.valnodor.aoc2.data.tracking.UserDataTrackingRepository
import fr.valnodor.aoc2.data.user.User
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import okhttp3.ResponseBody
import org.koin.java.KoinJavaComponent
import retrofit2.HttpException
import retrofit2.Response
import java.lang.ref.WeakReference

object RegisterProcessHelper {

    /**
     * Convert the phonePrefix with the configured value
     * @return RNUserProfileInfo
     */
    @JvmStatic
    fun convertIntoRNUserProfileInfo(newUserFormData: UserFormData): RNUserProfileInfo {
        // Writes back into the caller's form object, so any prefix typed by the user is replaced
        // by the configured country wording, both here and in later uses of the same form.
        newUserFormData.phonePrefix = LocaleUtils.getWordingConfigCountry()
        // Arguments are positional, so their order must match the RNUserProfileInfo constructor.
        val userProfileInfo = RNUserProfileInfo(
            newUserFormData.birthday,
            newUserFormData.firstName,
            newUserFormData.gender,
            newUserFormData.lastName,
            newUserFormData.phonePrefix,
            newUserFormData.phone,
            newUserFormData.lastName2
        )
        return userProfileInfo
    }

    /**
     * Create an RnError object with proper labels according to the error
     * @param e Throwable
     * @param weakContext WeakContext
     * @param settingsConfigurationRepository SettingsConfigurationRepository
     * @return RnError
     */
    @JvmStatic
    fun buildRNError(
        e: Throwable,
        weakContext: WeakReference<Context>,
        settingsConfigurationRepository: SettingsConfigurationRepository
    ): RnError {
        var resultError: RnError
        var wordingConfigValue: String?
        var errorType = RnError.Type.INTERNAL
        // Only an HttpException gets status-code mapping. Any other throwable falls to the final
        // branch with the fixed code "500".
        if (e is HttpException) {
            // The context may already be collected. In that case httpErrorFault stays null and the
            // code reaches the branch that uses the exception message.
            val context = weakContext.get()
            val httpErrorFault = context?.let {
                HttpErrorFault.getHttpErrorFault(
                    e,
                    it
                )
            }
            val fault = httpErrorFault?.fault
            // The fault, its arguments and the status code must all be present before the status
            // code can pick a label.
            if (fault != null && fault.arguments != null && fault.arguments.statusCode != null) {
                // For example, "CustomerAlreadyExists" looks up the
                // "register-error-CustomerAlreadyExists" wording. An unknown code such as "Foo"
                // gets the generic loyalty failure text.
                wordingConfigValue =
                    when (fault.arguments.statusCode) {
                        "InvalidCustomerCountry" -> {
                            // This is the only place that changes the type. Every other path
                            // returns INTERNAL.
                            errorType = RnError.Type.NATIVE
                            null
                        }
                        "InvalidCustomerInformationException" ->
                            settingsConfigurationRepository.getWordingConfigValue(
                                "register-error-InvalidCustomerInformationException"
                            )
                        "CustomerAlreadyExists" ->
                            settingsConfigurationRepository.getWordingConfigValue(
                                "register-error-CustomerAlreadyExists"
                            )
                        "OptinProviderCreateAccountResponseSuccess" ->
                            fault.arguments.statusMessage
                        "OptinProviderVerificationResponse" ->
                            fault.arguments.statusMessage
                        else ->
                            settingsConfigurationRepository.getWordingConfigValue(
                                "loyalty-confirmation-failure-text"
                            )
                    }
                // When the chosen label is null, the server's statusMessage is shown instead. This
                // covers "InvalidCustomerCountry" and any missing wording.
                resultError =
                    RnError(
                        fault.arguments.statusCode,
                        wordingConfigValue ?: fault.arguments.statusMessage,
                        errorType,
                    )
            } else if (context != null) {
                // The parsed fault had no status code but the context is still alive, so the HTTP
                // status code is paired with the generic recovery string.
                resultError =
                    RnError(
                        e.code(),
                        context.resources?.getString(R.string.form_recovery_error),
                        errorType,
                    )
            } else {
                // No context left to resolve a label, fall back to the exception message
                resultError =
                    RnError(
                        e.code(),
                        e.message.toString(),
                        errorType,
                    )
            }
        } else {
            // Without a context the label is null, because the resource lookup is skipped.
            resultError =
                RnError(
                    "500",
                    weakContext.get()?.resources?.getString(R.string.form_recovery_error),
                    errorType,
                )
        }
        return resultError
    }

    /**
     * Positional mapping of the form into the customer payload. The email fills two of the slots,
     * and phonePrefix is whatever the form currently holds.
     */
    @JvmStatic
    fun buildCustomerData(userFormData: UserFormData): RNCustomerData {
        return RNCustomerData(
            userFormData.birthday,
            userFormData.consentMinor,
            userFormData.isSubscribedByEmail,
            userFormData.consentLoyaltyEnrollment,
            userFormData.isSubscribedByMail,
            userFormData.enableProfiling,
            userFormData.isSubscribedByTextMessage,
            userFormData.phonePrefix,
            userFormData.email,
            userFormData.firstName,
            userFormData.gender,
            userFormData.civility,
            userFormData.lastName,
            userFormData.lastName2,
            userFormData.email,
            userFormData.phone,
            userFormData.optInNewsLetter,
            userFormData.isConsentCGEstore,
            userFormData.isConsentDataTransfer,
        )
    }

    /**
     * Transform server api response to App user
     * @return transformedResponse
     */
    @JvmStatic
    fun transformResponse(
        response: Response<out User?>,
        aoc2SharedPreferences: Aoc2SharedPreferences,
        params: String,
    ): Any {
        // Stays a generic error built from the HTTP status when there is neither a parsed fault
        // nor a body.
        var transformedResponse: Any = RnError(
            response.code(),
            response.message(),
            RnError.Type.INTERNAL
        )
        // Tokens are saved from the headers before the body is inspected, even on error responses.
        // This lets the later isGuestToken and retrieveCustomerIdFromToken calls read fresh
        // values.
        val gson = Gson()
        TokenUtils.saveAccessTokenAndSfccToken(
            response.headers()["Authorization"],
            response.headers()["X-SF-CC-Gateway-Authorization"],
            aoc2SharedPreferences,
        )
        // Parse server error
        val error: ResponseBody? = response.errorBody()
        // errorBody().string() consumes the stream, so the error body can be read only once here.
        val responseErrorMessage = if (error != null) {
            val parseError = gson.fromJson(
                error.string(), HttpErrorFault::class.java
            )
            // JSON without a fault object leaves this null, and the generic status-based error
            // built above is kept.
            parseError.fault
        } else null

        // The fault's httpMessage replaces the HTTP reason phrase, and the code stays the HTTP
        // status.
        if (responseErrorMessage != null) {
            transformedResponse =
                RnError(
                    response.code(),
                    responseErrorMessage.httpMessage,
                    RnError.Type.INTERNAL
                )
        }

        // Parse response
        val user: User? = response.body()
        // A non-null body takes priority over any parsed error, and the method returns the User.
        // Callers must type-check the Any result as either User or RnError.
        if (user != null) {
            // The ranking update needs both the preference flag and an encrypted email.
            if (aoc2SharedPreferences.enableT2sTracking) {
                val t2sCaReRepository: T2sRankingRepository =
                    KoinJavaComponent.inject<T2sRankingRepository>(T2sRankingRepository::class.java).value
                user.encryptedEmail?.let { t2sCaReRepository.updateT2SRanking(it) }
            }
            // The user counts as logged in only when the saved access token is not a guest token.
            aoc2SharedPreferences.isUserLoggedIn =
                !TokenUtils.isGuestToken(aoc2SharedPreferences.accessToken)
            val userDataTrackingRepository: UserDataTrackingRepository =
                KoinJavaComponent.inject<UserDataTrackingRepository>(
                    UserDataTrackingRepository::class.java
                ).value
            user.favoriteStoreId?.let {
                // Get and save favorite store name
                userDataTrackingRepository.getAndSaveFavoriteStoreName(it)
            }
            // The customer id is derived from the saved token and must be set before createAddress
            // and the online-orders fetch, since both read it from preferences.
            aoc2SharedPreferences.customerId =
                TokenUtils.retrieveCustomerIdFromToken(aoc2SharedPreferences.accessToken)
            AddressUtils.createAddress(
                aoc2SharedPreferences.customerId, params, userDataTrackingRepository, aoc2SharedPreferences
            )
            // Get and save online orders
            userDataTrackingRepository.getAndSaveOnlineOrders(aoc2SharedPreferences.customerId, 0)
            // Get and save instore orders if a card number is set
            user.valnodorCardNumber?.let {
                // In-store orders are fetched only for users who carry a card number.
                userDataTrackingRepository.getAndSaveInStoreOrders(it)
            }
            transformedResponse = user
        }
        return transformedResponse
    }

    /**
     * Builds a login analytics event from the sign-up method label and the account index, after
     * clearing any entries left from a previous call.
     */
    @JvmStatic
    fun processLoginFBAEvent(
        fbaEvents: MutableLiveData<FBAEvents>,
        fbaEventsMap: MutableMap<String, Any?>,
        emptyOrPrefilled: String,
        index: Int
    ) {
        // clear the map, it may already exist
        fbaEventsMap.clear()
        fbaEventsMap["sign_up_method"] = emptyOrPrefilled
        fbaEventsMap["sign_up_account"] = index
        // postValue can be called off the main thread. Observers receive the value on the main
        // thread, and if several posts happen before it is dispatched, only the last one is
        // delivered.
        fbaEvents.postValue(FBAEvents(FBATypes.FIREBASE, "login", fbaEventsMap))
    }

    /**
     * User Tracking for Sign Up event to AppsFlyer
     * @return userTracking
     */
    @JvmStatic
    fun trackAppsFlyerSignUpEvent(): MutableMap<String, Any> {
        val userTracking: MutableMap<String, Any> = HashMap()
        // The sign-up event always reports email as the registration method.
        userTracking["af_registration_method"] = "email"
        return userTracking
    }

    /**
     * User Tracking for Sign In event to AppsFlyer
     * @return userTracking
     */
    @JvmStatic
    fun trackAppsFlyerSignInEvent(): MutableMap<String, Any> {
        // Sign-in carries no parameters, so a new empty map is returned on each call.
        return HashMap()
    }
}
