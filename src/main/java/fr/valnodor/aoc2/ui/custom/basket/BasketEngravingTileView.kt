package fr.valnodor.aoc2.ui.custom.basket

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.productsdetails.local.SingleEngrave
import fr.valnodor.aoc2.databinding.BasketEngravingItemBinding
import fr.valnodor.aoc2.utils.visibleOrGone

/**
 * Basket row of one engraving: the "Engraving" label, the engraved text and its font.
 */
class BasketEngravingTileView : LinearLayout {

    private lateinit var binding: BasketEngravingItemBinding

    constructor(context: Context) : super(context) { init() }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { init() }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { init() }

    private fun init() {
        binding = BasketEngravingItemBinding.inflate(LayoutInflater.from(context), this, true)
        binding.tvOfferName.setText(R.string.engraving_title)
    }

    fun setData(singleEngraveData: SingleEngrave) {
        binding.tvAppliedOffer.text = singleEngraveData.text
        binding.tvOfferProduct.text = singleEngraveData.font
        binding.tvOfferProduct.visibleOrGone(!singleEngraveData.font.isNullOrEmpty())
    }
}
