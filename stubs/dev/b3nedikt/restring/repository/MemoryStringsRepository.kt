// Stand-in for Restring (not served): strings kept in memory per locale, keyed by resource entry name.
package dev.b3nedikt.restring.repository

import java.util.Locale

class MemoryStringsRepository {
    val strings: MutableMap<Locale, MutableMap<String, CharSequence>> = HashMap()

    fun getString(locale: Locale, key: String): CharSequence? = strings[locale]?.get(key)
}
