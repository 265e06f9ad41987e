package fr.valnodor.aoc2.ui.custom.cards

import android.content.Context

/**
 * A locked card of any template: shown with the template A locked layout.
 */
class SwipeCardViewAnyLocked(context: Context, data: SwipeCard) : SwipeCardViewALocked(context, data)
