/*
 * Turns a drawable resource, vector or bitmap, into a new mutable ARGB_8888 bitmap the size of the
 * drawable.
 */
package fr.valnodor.aoc2.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

object BitmapUtils {

    /** Draws the drawable (vector or not) at its intrinsic size into a new bitmap. */
    @JvmStatic
    fun getBitmapFromVectorDrawable(context: Context, @DrawableRes drawableId: Int): Bitmap {
        // The !! throws when getDrawable gives null for the id.
        val drawable = ContextCompat.getDrawable(context, drawableId)!!
        // A drawable with no intrinsic size reports -1. Raising it to 1 keeps createBitmap, which
        // rejects sizes below 1, working and yields a 1x1 bitmap.
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth.coerceAtLeast(1),
            drawable.intrinsicHeight.coerceAtLeast(1),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }
}
