/*
 * Turns a drawable resource into a bitmap and can paint one centred line of text on it. toBitmap
 * loads the drawable as a mutable bitmap: raster resources are decoded again with inMutable set,
 * and vector ones are drawn onto a new ARGB canvas. The text is then drawn in place on that same
 * bitmap with the configured colour, size and weight. yBias sets where the text sits vertically in
 * the space left over.
 */
package fr.valnodor.aoc2.ui.custom.drawablewithtext

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.VectorDrawable
import androidx.annotation.ColorInt
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import fr.valnodor.aoc2.R

/**
 * yBias sets the share of free vertical space above the text: 0 puts it at the top, 1 at the
 * bottom and 0.5 centres it.
 */
class DrawableText(
    @DrawableRes
    val drawableRes: Int = R.drawable.ic_pin_black,
    private val text: String? = null,
    @DimenRes
    private val textSizeRes: Int = R.dimen.text_l,
    private val yBias: Float = 0.42f,
    @ColorInt
    private val textColor: Int = Color.WHITE,
    private val bold: Boolean = true
) {

    /**
     * Null or empty text returns the plain drawable bitmap with nothing painted on it.
     */
    fun toBitmap(context: Context): Bitmap? =
        if (text.isNullOrEmpty()) {
            getBitmap(context, drawableRes)
        } else getBitmap(context, drawableRes)?.drawTextOnBitmap(context, text)

    @Throws(IllegalArgumentException::class)
    private fun getBitmap(context: Context, @DrawableRes drawableId: Int): Bitmap? {
        // Only bitmap and vector drawables are handled, and any other drawable type throws
        // IllegalArgumentException. Raster resources are decoded as mutable because a Canvas can
        // only draw into a mutable bitmap.
        val drawable = ContextCompat.getDrawable(context, drawableId)
        return when (drawable) {
            is BitmapDrawable -> BitmapFactory.decodeResource(
                context.resources, drawableId, BitmapFactory.Options().apply { inMutable = true }
            )
            is VectorDrawable -> getBitmap(drawable)
            else -> throw IllegalArgumentException("unsupported drawable type")
        }
    }

    private fun getBitmap(vectorDrawable: VectorDrawable): Bitmap? {
        // The bitmap takes the vector's intrinsic size, and createBitmap throws if that width or
        // height is not positive.
        val bitmap = Bitmap.createBitmap(
            vectorDrawable.intrinsicWidth,
            vectorDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        vectorDrawable.setBounds(0, 0, canvas.width, canvas.height)
        vectorDrawable.draw(canvas)
        return bitmap
    }

    private fun Bitmap.drawTextOnBitmap(context: Context, text: String): Bitmap? {
        val canvas = Canvas(this@drawTextOnBitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = textColor
        paint.textSize = context.resources.getDimensionPixelSize(textSizeRes).toFloat()
        paint.textAlign = Paint.Align.CENTER
        if (bold) {
            paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        }

        val bounds = Rect()
        paint.getTextBounds(text, 0, text.length, bounds)
        val descent = paint.descent()
        val ascent = paint.ascent()
        val textHeight = descent - ascent
        // The baseline sits at the free space times yBias, minus ascent (which is negative). For
        // example, with height 100, ascent -30, descent 8 and yBias 0.42: (100 - 38) * 0.42 =
        // 26.04, plus 30 gives a baseline at 56.04.
        val yPosition = ((canvas.height - textHeight) * yBias) - ascent

        // With Align.CENTER the x coordinate is the text's midpoint, so half the width centres it.
        canvas.drawText(text, canvas.width / 2.0f, yPosition, paint)
        // The receiver is modified in place and returned.
        return this
    }
}
