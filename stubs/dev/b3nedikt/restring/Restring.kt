// Stand-in for Restring (not served): in wrapped contexts, strings of the repository for the current locale take precedence over the app's resources.
package dev.b3nedikt.restring

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import dev.b3nedikt.restring.repository.MemoryStringsRepository
import java.util.Locale

object Restring {
    private var localeProvider: LocaleProvider? = null
    private var repository: MemoryStringsRepository? = null

    @JvmStatic
    fun init(context: Context) {
    }

    @JvmStatic
    fun setLocaleProvider(provider: LocaleProvider) {
        localeProvider = provider
    }

    @JvmStatic
    fun setStringRepository(stringRepository: MemoryStringsRepository) {
        repository = stringRepository
    }

    @JvmStatic
    fun setLocale(locale: Locale) {
        localeProvider?.currentLocale = locale
    }

    @JvmStatic
    fun wrapContext(context: Context): Context = RestringContext(context)

    /** The repository's string for this resource id in the current locale, or null. */
    fun stringFor(resources: Resources, id: Int): CharSequence? {
        val repo = repository ?: return null
        val key = try { resources.getResourceEntryName(id) } catch (e: Resources.NotFoundException) { return null }
        return repo.getString(localeProvider?.currentLocale ?: Locale.getDefault(), key)
    }

    private class RestringContext(base: Context) : ContextWrapper(base) {
        private val restringResources by lazy { RestringResources(base.resources) }

        override fun getResources(): Resources = restringResources
    }

    // Shares the base's implementation and class loader (drawables named by class load through it).
    private class RestringResources(private val base: Resources) : Resources(base.classLoader) {
        init { setImpl(base.impl) }

        /**
         * Only getText is replaced, and getString goes through it. Restring also rewords plurals
         * and string arrays, which this stub leaves to the base resources unchanged.
         */
        override fun getText(id: Int): CharSequence = stringFor(base, id) ?: base.getText(id)
    }
}
