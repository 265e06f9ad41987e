// Stand-in for the Klarna mobile SDK's internal logging (obfuscated names as the SDK code writes them).
package com.klarna.mobile.sdk.a.k

import android.util.Log
import com.klarna.mobile.sdk.api.KlarnaLoggingLevel

enum class b { MERCHANT }

object c {
    fun b(from: Any, message: String) {
        if (d.a.a() != KlarnaLoggingLevel.Off) Log.e(from.javaClass.simpleName, message)
    }
}

object d {
    object a {
        private var level = KlarnaLoggingLevel.Off

        fun a(): KlarnaLoggingLevel = level

        fun a(level: KlarnaLoggingLevel, @Suppress("UNUSED_PARAMETER") source: b) {
            this.level = level
        }
    }
}
