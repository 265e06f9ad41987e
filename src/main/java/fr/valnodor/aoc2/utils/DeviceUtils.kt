/*
 * Maps the screen density to an Android bucket name and reads the screen size in pixels. It also
 * attaches the AndroidSnooper HTTP inspector to an OkHttp builder.
 */
package fr.valnodor.aoc2.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import com.prateekj.snooper.AndroidSnooper
import com.prateekj.snooper.okhttp.SnooperInterceptor
import okhttp3.OkHttpClient

object DeviceUtils {

    private const val MULTIPLIER_2X = 2.0
    private const val MULTIPLIER_1_5X = 1.5
    private const val MULTIPLIER_3X = 3.0
    private const val MULTIPLIER_4X = 4.0
    private const val LDPI_NAME = "ldpi"
    private const val MDPI_NAME = "mdpi"
    private const val HDPI_NAME = "hdpi"
    private const val XHDPI_NAME = "xhdpi"
    private const val XXHDPI_NAME = "xxhdpi"
    private const val XXXHDPI_NAME = "xxxhdpi"

    /**
     * @return device density name (ldpi,xhdpi...)
     * Density thresholds.
     * @see android.util.DisplayMetrics.densityDpi
     */
    @JvmStatic
    fun getDensityName(context: Context): String {
        // displayMetrics.density is the scale relative to 160dpi; thresholds are tested from the
        // highest down, so the first match wins, e.g. 2.625 fails 4.0 and 3.0 and returns "xhdpi".
        val density = context.resources.displayMetrics.density
        if (density >= MULTIPLIER_4X) return XXXHDPI_NAME // 640dpi xxxh
        if (density >= MULTIPLIER_3X) return XXHDPI_NAME  // 480dpi xxh
        if (density >= MULTIPLIER_2X) return XHDPI_NAME   // 320dpi xh
        return if (density >= MULTIPLIER_1_5X) HDPI_NAME      // 240dpi h
        else if (density >= 1.0) MDPI_NAME // 160dpi d
        else LDPI_NAME                   // 120dpi l
    }


    @JvmStatic
    fun getDeviceScreenHeightInPx(activity: Activity): Int {
        // Raw pixels, not dp, taken from the activity's resources.
        return activity.resources.displayMetrics.heightPixels
    }

    @JvmStatic
    fun getDeviceScreenWidthInPx(activity: Activity): Int {
        return activity.resources.displayMetrics.widthPixels
    }

    @JvmStatic
    fun activateShakeMeMode(application: Application, client: OkHttpClient.Builder) {
        AndroidSnooper.init(application)
        // Only clients built from this builder after this call send their requests through the
        // interceptor.
        client.addInterceptor(SnooperInterceptor())
    }

}
