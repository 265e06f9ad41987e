// Stand-in for the Klarna mobile SDK's internal XML attribute reader (obfuscated names as the SDK code writes them).
package com.klarna.mobile.sdk.a.r.s

import android.content.res.TypedArray
import com.klarna.mobile.sdk.api.*

object j {
    private inline fun <reified T : Enum<T>> read(typedArray: TypedArray, index: Int): T? =
        typedArray.getString(index)?.let { s -> enumValues<T>().firstOrNull { it.name.equals(s.trim(), true) } }

    fun a(typedArray: TypedArray, index: Int): KlarnaEnvironment? = read<KlarnaEnvironment>(typedArray, index)
    fun b(typedArray: TypedArray, index: Int): KlarnaRegion? = read<KlarnaRegion>(typedArray, index)
    fun c(typedArray: TypedArray, index: Int): KlarnaResourceEndpoint? = read<KlarnaResourceEndpoint>(typedArray, index)
    fun d(typedArray: TypedArray, index: Int): String? = typedArray.getString(index)
    fun e(typedArray: TypedArray, index: Int): KlarnaTheme? = read<KlarnaTheme>(typedArray, index)
}
