/*
 * Receives a registration's outcome along with the bridge callback to answer through.
 */
package fr.valnodor.aoc2.data.account

import com.facebook.react.bridge.Callback

interface RegisterWithoutCardCallback {
    fun onRegisteredUser(userJson: String, handler: Callback)

    fun onError(error: Throwable, handler: Callback)
}
