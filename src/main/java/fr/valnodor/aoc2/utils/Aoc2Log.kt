/*
 * Wraps android.util.Log so that each call can be switched off through the always flag. Null
 * messages are dropped instead of being passed to Log.
 */
package fr.valnodor.aoc2.utils

import android.util.Log

object Aoc2Log {

    @JvmStatic
    fun d(tag: String?, message: String?, always: Boolean) {
        if (always && message != null) {
            Log.d(tag, message)
        }
    }

    @JvmStatic
    fun d(tag: String?, message: String?) {
        // The two-argument overloads pass always = true, so they log any non-null message.
        d(tag, message, true)
    }

    @JvmStatic
    fun i(tag: String?, message: String?, always: Boolean) {
        if (always && message != null) {
            Log.i(tag, message)
        }
    }

    @JvmStatic
    fun i(tag: String?, message: String?) {
        i(tag, message, true)
    }

    @JvmStatic
    fun w(tag: String?, errorMessage: String?, always: Boolean) {
        if (always && errorMessage != null) {
            Log.w(tag, errorMessage)
        }
    }

    @JvmStatic
    fun w(tag: String?, message: String?) {
        w(tag, message, true)
    }

    @JvmStatic
    fun e(tag: String?, errorMessage: String?, always: Boolean) {
        if (always && errorMessage != null) {
            Log.e(tag, errorMessage)
        }
    }

    @JvmStatic
    fun e(tag: String?, message: String?) {
        e(tag, message, true)
    }
}
