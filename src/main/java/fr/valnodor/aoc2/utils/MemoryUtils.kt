/*
 * Reads the system memory state through ActivityManager. It clears Glide's in-memory cache either
 * every time or only when the system reports low memory.
 */
package fr.valnodor.aoc2.utils

import android.app.ActivityManager
import android.content.Context
import com.bumptech.glide.Glide

object MemoryUtils {

    @JvmStatic
    fun getAvailableMemory(context: Context): ActivityManager.MemoryInfo {
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        // Fills the newly created MemoryInfo in place, and that same object is returned.
        activityManager.getMemoryInfo(memoryInfo)
        return memoryInfo
    }

    @JvmStatic
    fun clearGlideIfLowMemory(context: Context) {
        if (getAvailableMemory(context).lowMemory) {
            Glide.get(context).clearMemory()
        }
    }

    @JvmStatic
    fun clearGlideMemory(context: Context) {
        Glide.get(context).clearMemory()
    }
}
