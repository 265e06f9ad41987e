/*
 * Walks a view tree depth first, parent before children, keeping only views that report isShown.
 * On top of that walk it reads the trimmed, non-empty texts of every shown TextView, clicks a
 * shown text by its exact content, and gathers the texts a RecyclerView reveals as it is scrolled
 * to its end.
 */
package fr.valnodor.aoc2.ui

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

// What the host's start shows and taps (AppHost): the activity's shown texts, and a tap on the n-th view showing a text.

fun shownViews(view: View): Sequence<View> = sequence {
    // A hidden view ends the walk for its whole subtree, so children of a gone parent are never
    // yielded even if they are visible themselves.
    if (!view.isShown) return@sequence
    yield(view)
    if (view is ViewGroup) for (i in 0 until view.childCount) yieldAll(shownViews(view.getChildAt(i)))
}

fun shownTexts(activity: Activity): List<String> = shownTexts(activity.window.decorView)

fun shownTexts(root: View): List<String> =
    shownViews(root).filterIsInstance<TextView>().map { it.text.toString().trim() }.filter { it.isNotEmpty() }.toList()

/** Clicks the first clickable view holding the [n]-th (from 1) text view under [root] that shows [text]. */
fun tapText(activity: Activity, text: String, n: Int = 1) = tapText(activity.window.decorView, text, n)

fun tapText(root: View, text: String, n: Int = 1) {
    // elementAt throws when fewer than n shown text views match. Unlike shownTexts, the comparison
    // is on the untrimmed text.
    val view = shownViews(root).filterIsInstance<TextView>().filter { it.text.toString() == text }.elementAt(n - 1)
    (generateSequence<View>(view) { it.parent as? View }.firstOrNull { it.isClickable } ?: view).performClick()
}

/** The texts that [list] shows as a user scrolls it from where it is to its end: it lays out only the rows on the screen. */
fun textsScrolledThrough(list: androidx.recyclerview.widget.RecyclerView): Set<String> {
    val seen = linkedSetOf<String>()
    // Caps the walk at 50 half-height steps, so a list that never reports its end still returns.
    repeat(50) {
        seen += shownTexts(list)
        if (!list.canScrollVertically(1)) return seen
        // Half-height steps make two successive reads overlap, so no row slips past between them.
        list.scrollBy(0, list.height / 2)
    }
    return seen
}
