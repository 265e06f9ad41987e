package fr.valnodor.aoc2.ui.custom.banners

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import fr.valnodor.aoc2.data.productsdetails.local.LocalPromotionBanner
import fr.valnodor.aoc2.utils.visibleOrGone

/**
 * The product page's promotion banner: image, title and description; a tap reports the banner.
 */
class PromoBannerCustomView : LinearLayout {

    interface OnPromoBannerViewListener {
        fun onPromoBannerClicked(promotionBanner: LocalPromotionBanner)
    }

    private val density = resources.displayMetrics.density
    private val imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val tvTitle = TextView(context).apply { typeface = Typeface.DEFAULT_BOLD }
    private val tvDescription = TextView(context)
    private var banner: LocalPromotionBanner? = null
    private var listener: OnPromoBannerViewListener? = null

    constructor(context: Context) : super(context) { init() }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { init() }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { init() }

    private fun init() {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = (8 * density).toInt()
        setPadding(padding, padding, padding, padding)
        val imageSize = (56 * density).toInt()
        addView(imageView, LayoutParams(imageSize, imageSize).apply { marginEnd = padding })
        addView(LinearLayout(context).apply {
            orientation = VERTICAL
            addView(tvTitle)
            addView(tvDescription)
        }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        setOnClickListener { banner?.let { listener?.onPromoBannerClicked(it) } }
    }

    fun setData(banner: LocalPromotionBanner) {
        this.banner = banner
        tvTitle.text = banner.promotionTitle
        tvTitle.visibleOrGone(!banner.promotionTitle.isNullOrEmpty())
        tvDescription.text = banner.promotionDescription
        tvDescription.visibleOrGone(!banner.promotionDescription.isNullOrEmpty())
        imageView.visibleOrGone(!banner.promotionVisual.isNullOrEmpty())
        if (!banner.promotionVisual.isNullOrEmpty()) Glide.with(this).load(banner.promotionVisual).into(imageView)
    }

    fun setOnBannerCustomViewListener(listener: OnPromoBannerViewListener?) {
        this.listener = listener
    }
}
