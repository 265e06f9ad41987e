/*
 * Shows one text row; bind casts the item at its index to String, so any index bound here must
 * hold a String.
 */
package fr.valnodor.aoc2.ui.shop.main.bycategories.viewholder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import fr.valnodor.aoc2.R

class TextViewHolder(itemView: View, val items: List<Any>) : RecyclerView.ViewHolder(itemView) {

    private val textView: TextView = itemView.findViewById(R.id.tv_text)

    fun bind(index: Int) {
        textView.text = items[index] as String
    }
}
