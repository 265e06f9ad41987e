// Stand-in for the Klarna mobile SDK's internal event recorder (obfuscated names as the SDK code writes them).
package com.klarna.mobile.sdk.a.g

import android.util.Log
import com.klarna.mobile.sdk.a.d.b
import com.klarna.mobile.sdk.a.d.g
import com.klarna.mobile.sdk.a.p.c

object d {
    fun a(controller: c, name: b.a_2): g = g(name.name, controller.view.javaClass.simpleName)

    fun a(controller: c, event: g) {
        controller.events.add(event)
        if (com.klarna.mobile.sdk.a.k.d.a.a() == com.klarna.mobile.sdk.api.KlarnaLoggingLevel.Verbose) Log.d("KlarnaSDK", event.toString())
    }
}
