package fr.valnodor.aoc2.utils

import android.util.Patterns

object RegisterUtils {

    /**
     * A null email is not a valid address and returns false; any other email is checked
     * against the standard address pattern.
     */
    fun validateEmail(email: String?): Boolean =
        email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches()
}
