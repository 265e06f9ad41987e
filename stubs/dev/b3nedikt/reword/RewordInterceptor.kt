// Stand-in for Reword (not served): sets the text and hint of each inflated TextView from the Restring repository when it holds them.
package dev.b3nedikt.reword

import android.widget.TextView
import dev.b3nedikt.restring.Restring
import dev.b3nedikt.viewpump.InflateResult
import dev.b3nedikt.viewpump.Interceptor

object RewordInterceptor : Interceptor {
    private const val ANDROID = "http://schemas.android.com/apk/res/android"

    override fun intercept(chain: Interceptor.Chain): InflateResult {
        val result = chain.proceed(chain.request())
        val view = result.view
        val attrs = result.attrs
        // Reword also rewords toolbar titles and bottom navigation menus; this stub leaves those
        // alone.
        if (view is TextView && attrs != null) {
            val text = attrs.getAttributeResourceValue(ANDROID, "text", 0)
            if (text != 0) Restring.stringFor(view.resources, text)?.let { view.text = it }
            val hint = attrs.getAttributeResourceValue(ANDROID, "hint", 0)
            if (hint != 0) Restring.stringFor(view.resources, hint)?.let { view.hint = it }
        }
        return result
    }
}
