/*
 * RecyclerView adapter over a flat LocationItem list. Each item's type is used as its view type:
 * section letters get the letter layout and every other type gets the name layout. Only
 * SECTION_LETTER and LOCATION_NAME rows are bound, and name rows report their text to
 * locationClickListener when clicked. As a LetterScrollerMapper it also maps each position to a
 * string.
 */
package fr.valnodor.aoc2.ui.accountsettings.addressesettings.locationslist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.ui.custom.letterscroller.LetterScroller

class LocationListAdapter(
    private val items: List<LocationItem>,
    private var locationClickListener: LocationClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), LetterScroller.LetterScrollerMapper {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            LocationItem.SECTION_LETTER -> {
                val itemView = inflater.inflate(R.layout.item_location_section_letter, parent, false)
                LocationSectionLetterViewHolder(itemView)
            }
            LocationItem.LOCATION_NAME -> {
                val itemView = inflater.inflate(R.layout.item_location_name, parent, false)
                LocationNameViewHolder(itemView)
            }
            LocationItem.TITLE_SECTION -> {
                val itemView = inflater.inflate(R.layout.item_location_name, parent, false)
                LocationNameViewHolder(itemView)
            }
            else -> {
                val itemView = inflater.inflate(R.layout.item_location_name, parent, false)
                LocationNameViewHolder(itemView)
            }
        }
    }

    /**
     * Returns the LocationItem constant unchanged, so onCreateViewHolder and onBindViewHolder both
     * switch on the same values.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    /**
     * TITLE_SECTION rows and unknown types are never bound, so they show whatever text their
     * layout starts with.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(getItemViewType(position)) {
            LocationItem.SECTION_LETTER -> (holder as LocationSectionLetterViewHolder).bind(items[position])
            LocationItem.LOCATION_NAME -> {
                (holder as LocationNameViewHolder).bind(position, items[position])
            }
            else -> {} //TITLE_SECTION
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Header rows return their letter, title rows return "A", and name rows return an empty
     * string.
     */
    override fun getStringForPosition(position: Int): String {
        return when (items[position].type) {
            LocationItem.SECTION_LETTER -> {
                items[position].data
            }
            LocationItem.TITLE_SECTION -> {
                "A"
            }
            else -> {
                ""
            }
        }
    }

    inner class LocationNameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val textView: TextView = itemView.findViewById(R.id.tv_location_text)
        init {
            itemView.setOnClickListener(this)
        }

        fun bind(position: Int, item: LocationItem) {
            // The adapter position is stored in the view's tag so onClick can look the item up. It
            // is rewritten on every bind because holders are recycled for other positions.
            itemView.tag = position
            textView.text = item.data
        }

        override fun onClick(v: View) {
            // Passes the clicked item's text to the listener, not its position.
            locationClickListener.onLocationClicked(items[v.tag as Int].data)
        }
    }


    inner class LocationSectionLetterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val textView: TextView = itemView.findViewById(R.id.tv_location_letter_text)

        fun bind(item: LocationItem) {
            textView.text = item.data
        }
    }
}
