package fr.valnodor.aoc2.utils

import android.util.Patterns

object RegisterUtils {

    /**
     * A null email is passed straight to the matcher, which does not accept null and throws
     * instead of returning false.
     */
    fun validateEmail(email: String?): Boolean =
        Patterns.EMAIL_ADDRESS.matcher(email).matches()
}
