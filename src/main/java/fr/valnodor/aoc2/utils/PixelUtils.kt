/*
 * Converts dp and sp to pixels using the context's display metrics. Dp rounds to whole pixels,
 * while sp stays fractional.
 */
package fr.valnodor.aoc2.utils

import android.content.Context
import android.util.TypedValue
import kotlin.math.roundToInt

fun dpToPx(dp: Float, context: Context): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).roundToInt()

/**
 * Both functions compile to a static dpToPx(float, Context), so the extension needs another JVM
 * name.
 */
@JvmName("floatDpToPx")
fun Float.dpToPx(context: Context): Int = dpToPx(this, context)

fun spToPx(sp: Float, context: Context): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics)
