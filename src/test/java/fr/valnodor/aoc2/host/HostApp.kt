/*
 * Prepares the Robolectric process for the app's own start: it stores a fixed ANDROID_ID and
 * points nativeLibraryDir at a folder that exists, then hands over to ValnodorApp.onCreate.
 */
package fr.valnodor.aoc2.host

import android.provider.Settings
import fr.valnodor.aoc2.app.ValnodorApp
import java.io.File

/**
 * The app's own Application with the things that a device gives it and Robolectric does not: the
 * folder of its native libraries (empty here: the app ships none), which SoLoader.init reads, and the
 * device's ANDROID_ID, from which the app derives its device id (product details, basket).
 */
class HostApp : ValnodorApp() {
    override fun onCreate() {
        Settings.Secure.putString(contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        applicationInfo.nativeLibraryDir = File(applicationInfo.dataDir, "lib").apply { mkdirs() }.path
        // The parent's start comes last, so it already sees both values set above.
        super.onCreate()
    }
}
