/*
 * Reads a raw resource, looked up by name at run time, into one String.
 */
package fr.valnodor.aoc2.utils

import android.content.Context

object FileReaderUtils {

    /** The text of res/raw/<fileName>.json. */
    @JvmStatic
    fun getJsonStringFromRaw(context: Context, fileName: String): String {
        // getIdentifier gives 0 for an unknown name, and openRawResource then throws
        // Resources.NotFoundException; use closes the reader even if reading fails.
        val id = context.resources.getIdentifier(fileName, "raw", context.packageName)
        return context.resources.openRawResource(id).bufferedReader().use { it.readText() }
    }
}
