/*
 * Shows a mutable list of promo codes in a RecyclerView, with each row giving the code's name, a
 * green or red status dot with a label, and a delete button. Tapping delete passes the row's id to
 * the callback. The caller then calls removePromoCode with that id, which drops the entry from the
 * shared list and refreshes the rows.
 */
package fr.valnodor.aoc2.ui.basket.promocode

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.databinding.ItemPromoCodeBinding

class PromoCodeAdapter(
    private val context: Context,
    private val displayablePromoCode: MutableList<DisplayablePromoCode>,
    private val onDeleteClickListener: (String) -> Unit
) : RecyclerView.Adapter<PromoCodeAdapter.PromoCodeViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromoCodeViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemPromoCodeBinding.inflate(inflater, parent, false)
        return PromoCodeViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PromoCodeViewHolder, position: Int) {
        holder.promoCodeName.text = displayablePromoCode[position].promoCodeName
        // Only ENABLE gets the green dot and active text; every other status shows red.
        if (displayablePromoCode[position].promoCodeStatus == PromoCodeStatus.ENABLE) {
            holder.promCodeStatus.setImageResource(R.drawable.ic_green_circle)
            holder.promCodeStatusText.text =
                context.getString(R.string.promo_code_actif_status_text)
        } else {
            holder.promCodeStatus.setImageResource(R.drawable.ic_red_circle)
            holder.promCodeStatusText.text =
                context.getString(R.string.promo_code_non_actif_status_text)
        }
        holder.deletePromoCodeButton.setOnClickListener {
            // A row whose id is null does nothing when tapped.
            displayablePromoCode[position].promoCodeId?.let(onDeleteClickListener)

        }
    }

    override fun getItemCount(): Int = displayablePromoCode.size

    inner class PromoCodeViewHolder(itemView: ItemPromoCodeBinding) :
        RecyclerView.ViewHolder(itemView.root) {
        val promoCodeName: TextView = itemView.promoCodeNameTextView
        val promCodeStatus: ImageView = itemView.promoCodeStatus
        val deletePromoCodeButton: ImageView = itemView.deletePromoCodeButton
        val promCodeStatusText: TextView = itemView.promoCodeStatusText

    }

    fun removePromoCode(promoCodeId: String) {
        // The id must be present: firstOrNull finds the first matching entry, and that entry's
        // index is the one removed.
        val position = displayablePromoCode.indexOf(
            displayablePromoCode.firstOrNull { it.promoCodeId == promoCodeId })
        displayablePromoCode.removeAt(position)
        notifyItemRemoved(position)
        // Rebinds the rows from the removed position onward, so each row's delete listener reads
        // its new position.
        notifyItemRangeChanged(position, itemCount)
    }
}
