/*
 * Each item picks its row type: a CustomerOffer gets a reward row, and anything else gets the
 * warning row, which binds nothing. All reward rows share selectedPosition. A click moves it,
 * redraws the old and new rows so at most one radio stays checked, and then tells the listener
 * which reward was chosen.
 */
package fr.valnodor.aoc2.ui.myoffers.main

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.myOffers.remote.CustomerOffer

/**
 * Rewards of the rewards bottom sheet: CustomerOffer rows with a radio button (one chosen at a time)
 * and the empty basket warning row.
 */
class RewardsAdapter(
    val context: Context,
    private val items: List<Any>,
    private val onCapsuleClickListener: OnCapsuleClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * -1 means nothing is chosen yet, so no radio starts checked.
     */
    private var selectedPosition = -1

    override fun getItemViewType(position: Int): Int = if (items[position] is CustomerOffer) VIEW_TYPE_REWARD else VIEW_TYPE_WARNING

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        // The warning row needs no views bound, so an anonymous holder is enough.
        return if (viewType == VIEW_TYPE_REWARD) RewardViewHolder(inflater.inflate(R.layout.my_offers_reward_item, parent, false))
        else object : RecyclerView.ViewHolder(inflater.inflate(R.layout.my_offers_reward_warning_item, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because getItemViewType gave this position the reward type.
        if (holder is RewardViewHolder) holder.bind(items[position] as CustomerOffer, position)
    }

    override fun getItemCount() = items.size

    inner class RewardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val radio: RadioButton = view.findViewById(R.id.rb_reward)
        private val title: TextView = view.findViewById(R.id.tv_reward_title)
        private val description: TextView = view.findViewById(R.id.tv_reward_description)
        private val conditions: TextView = view.findViewById(R.id.tv_reward_conditions)

        fun bind(reward: CustomerOffer, position: Int) {
            title.text = reward.mainTitle
            description.text = reward.mainDescription
            // Set on every bind, since a recycled view may still show another row's check.
            radio.isChecked = position == selectedPosition
            val select = View.OnClickListener {
                val previous = selectedPosition
                // Read at click time, so the row's current place counts, not the position it was
                // bound at.
                selectedPosition = bindingAdapterPosition
                // Example: picking row 3 after row 1 redraws row 1 unchecked and row 3 checked.
                // The first pick skips the -1.
                if (previous >= 0) notifyItemChanged(previous)
                notifyItemChanged(selectedPosition)
                onCapsuleClickListener.onRewardRadioButtonClicked(reward)
            }
            radio.setOnClickListener(select)
            // The row and the radio share the handler, so a tap anywhere on the row selects it.
            itemView.setOnClickListener(select)
            // ORed in, so the flags already set are kept.
            conditions.paintFlags = conditions.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            // Hidden when the legal text is null or empty.
            conditions.visibility = if (reward.promotionLegals.isNullOrEmpty()) View.GONE else View.VISIBLE
            conditions.setOnClickListener { onCapsuleClickListener.onRewardConditionsClicked(reward) }
        }
    }

    companion object {
        private const val VIEW_TYPE_REWARD = 0
        private const val VIEW_TYPE_WARNING = 1
    }
}
