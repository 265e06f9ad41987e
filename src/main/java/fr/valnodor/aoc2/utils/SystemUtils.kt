/*
 * Static Android helpers that look up resource ids by name, build a device-based id and a session
 * id, and adjust a view's bottom margin. getDrawableIdByName fetches the application through Koin,
 * while the other helpers use the Context passed in.
 */
package fr.valnodor.aoc2.utils

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import fr.valnodor.aoc2.app.ApplicationWrapper
import java.nio.charset.Charset
import java.util.UUID
import kotlin.jvm.JvmStatic
import org.koin.java.KoinJavaComponent

object SystemUtils {

    @JvmStatic
    fun getDrawableIdByName(drawableName: String): Int =
        KoinJavaComponent.inject<ApplicationWrapper>(ApplicationWrapper::class.java).value.app.run {
        // getIdentifier returns 0 when no drawable with that name exists.
        resources.getIdentifier(drawableName, "drawable", packageName)
    }

    @JvmStatic
    fun getStringResByName(context: Context, stringName: String): Int {
        return context.resources.getIdentifier(stringName, "string", context.packageName)
    }


    @JvmStatic
    fun getStringByName(context: Context, stringName: String?): String? {
        stringName?.let {
            if (stringName.isNotEmpty()) {
                try {
                    val identifier = context.resources.getIdentifier(
                        stringName, "string", context.packageName
                    )

                    // A missing name gives identifier 0, getString then throws, and the catch
                    // turns that into null. Null or empty names return null without any lookup.
                    return context.resources.getString(identifier)
                } catch (e: Exception) {
                    return null
                }
            }
        }

        return null
    }


    @JvmStatic
    @SuppressLint("HardwareIds")
    fun getDeviceUniqueId(context: Context): String {
        val android_id = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

        // nameUUIDFromBytes derives a name-based UUID, so the same ANDROID_ID always yields the
        // same string.
        return UUID.nameUUIDFromBytes(android_id.toByteArray(Charset.defaultCharset())).toString()
    }

    @JvmStatic
    fun setBottomMargin(view: View, bottom: Float) {
        // The view's layoutParams must be MarginLayoutParams, otherwise the cast throws
        // ClassCastException. The other three margins are kept as they are.
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, bottom.toInt())
        // Reassigning layoutParams makes the view pick up the changed margin.
        view.layoutParams = params
    }

    @JvmStatic
    fun generateSessionId(context: Context): String? {
        // Combines the device UUID with the current epoch milliseconds, so each call on the same
        // device produces a new id.
        return "${getDeviceUniqueId(context)}-${System.currentTimeMillis()}"
    }

}
