package fr.valnodor.aoc2.ui.custom.basket.basketoffer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.text.HtmlCompat
import fr.valnodor.aoc2.databinding.BasketEnrollmentAndPromotionTileViewBinding
import fr.valnodor.aoc2.ui.basket.basketofferconditions.LegalConditionsModel

/**
 * Basket tile with the loyalty enrollment message, a switch to join the program and, when the
 * offer has some, a link to its conditions. The conditions themselves are kept in the view's tag.
 */
class BasketEnrollmentAndPromotionTileView : LinearLayout {

    interface OnBasketPromotionListener {
        fun onBasketPromoConditionsClicked(legalConditions: LegalConditionsModel?)
        fun onBasketDefaultPromoStatusChanged(status: Boolean)
    }

    private lateinit var binding: BasketEnrollmentAndPromotionTileViewBinding
    private var listener: OnBasketPromotionListener? = null

    constructor(context: Context) : super(context) { init() }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { init() }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { init() }

    private fun init() {
        orientation = VERTICAL
        binding = BasketEnrollmentAndPromotionTileViewBinding.inflate(LayoutInflater.from(context), this, true)
        binding.smPromotionEnrollment.setOnCheckedChangeListener { _, isChecked ->
            listener?.onBasketDefaultPromoStatusChanged(isChecked)
        }
        binding.tvConditions.setOnClickListener {
            listener?.onBasketPromoConditionsClicked(tag as? LegalConditionsModel)
        }
        showConditions(false)
    }

    fun setOnBasketPromotionListener(listener: OnBasketPromotionListener?) {
        this.listener = listener
    }

    fun setEnrollmentAndPromotionText(text: String) {
        binding.tvBasketEnrollmentAndPromotion.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    fun showConditions(show: Boolean) {
        val visibility = if (show) VISIBLE else GONE
        binding.tvConditions.visibility = visibility
        binding.basketPromotionEnrollmentSeparator.visibility = visibility
    }
}
