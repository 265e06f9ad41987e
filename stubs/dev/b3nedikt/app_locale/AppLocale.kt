// Stand-in for AppLocale (not served): holds the desired locale of the app.
package dev.b3nedikt.app_locale

import java.util.Locale

object AppLocale {
    private var supportedLocales: List<Locale> = emptyList()

    var isInitial = true
        private set

    var desiredLocale: Locale = Locale.getDefault()
        set(value) {
            field = value
            isInitial = false
        }

    fun setSupportedLocales(locales: List<Locale>) {
        supportedLocales = locales
    }
}
