/*
 * Declares the one count a grid decoration needs from its adapter; each grid adapter computes it
 * from its own rows.
 */
package fr.valnodor.aoc2.ui.base.decorator.grid

import androidx.recyclerview.widget.RecyclerView

/**
 * An adapter for a two-column grid that tells its decoration how many full-width rows come before
 * a position, so the decoration knows the column of each cell.
 */
abstract class BaseGridDecorationAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    abstract fun getNbFullSpansBeforePosition(position: Int): Int
}
