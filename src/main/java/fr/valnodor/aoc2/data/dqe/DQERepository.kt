/*
 * Four lookups: email, phone, city by postal code, and address. Each answers a typed
 * DQERepositoryImpl callback and also takes a React Native bridge Callback; the phone, city and
 * address lookups take a country as well.
 */
package fr.valnodor.aoc2.data.dqe

import com.facebook.react.bridge.Callback

interface DQERepository {
    fun validateEmail(dqeCallback: DQERepositoryImpl.DQEEmailCallback, email: String?, bridgeHandlerCallback: Callback)

    fun validatePhoneNumber(dqePhoneNumberCallback: DQERepositoryImpl.DQEPhoneNumberCallback, phone: String?, country: String?, bridgeHandlerCallback: Callback)

    fun getCitySuggestion(dqeCallback: DQERepositoryImpl.DQECitySuggestionCallback, zipCode: String?, country: String?, bridgeHandlerCallback: Callback)

    fun getAddressSuggestion(dqeCallback: DQERepositoryImpl.DQEAddressSuggestionCallback, address: String?, country: String?, bridgeHandlerCallback: Callback)
}
