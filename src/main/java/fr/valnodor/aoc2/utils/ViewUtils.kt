/*
 * Extension helpers for Android views: an animated move to a vertical position and two visibility
 * toggles.
 */
package fr.valnodor.aoc2.utils

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator

fun View.startYTranslationAnimationBy(
    to: Int,
    duration: Long = DEFAULT_ANIM_DURATION,
    interpolator: Interpolator? = null,
    done: ((View) -> Unit)? = null
) {
    clearAnimation()

    // If the view is already at the target, the callback fires at once and no animation starts.
    if (translationY == to.toFloat()) {
        done?.invoke(this)
        return
    }

    val objAnimator = ObjectAnimator.ofFloat(this, "translationY", to.toFloat())

    // Calls done on any update frame whose animated value exactly equals the target.
    objAnimator.addUpdateListener { value ->
        if (value.animatedValue as Float == to.toFloat() && done != null) done.invoke(this)
    }

    // Falls back to linear timing when no interpolator is given.
    objAnimator.interpolator = interpolator ?: LinearInterpolator()
    objAnimator.duration = duration
    objAnimator.start()
}

fun View.visibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.visibleOrInvisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

const val DEFAULT_ANIM_DURATION = 200L
