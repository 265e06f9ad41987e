/*
 * Caches bitmaps rendered from vector drawables, keyed by drawable resource id, in one
 * process-wide instance. The first request for an id renders and stores the bitmap, and later
 * requests return that same object. This class never removes entries.
 */
package fr.valnodor.aoc2.data

import android.content.Context
import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import fr.valnodor.aoc2.utils.BitmapUtils
import java.util.HashMap

class BitmapRecyclingManager {
    private val bitmaps: MutableMap<Int, Bitmap>

    fun getBitmapForRes(context: Context, @DrawableRes res: Int): Bitmap {
        // The context is used only on a miss, so a bitmap first built with one context is returned
        // to every later caller.
        return bitmaps[res] ?: BitmapUtils.getBitmapFromVectorDrawable(context, res).also {
            bitmaps[res] = it
        }
    }

    init {
        this.bitmaps = HashMap()
    }

    companion object {
        @JvmStatic
        fun getInstance(): BitmapRecyclingManager {

            if (instance == null) {
                instance = BitmapRecyclingManager()
            }
            return instance!!
        }

        private var instance: BitmapRecyclingManager? = null
    }
}
