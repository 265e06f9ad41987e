// Stand-in for Restring (not served): only the members the app calls.
package dev.b3nedikt.restring

import java.util.Locale

interface LocaleProvider {
    val isInitial: Boolean
    var currentLocale: Locale
}
