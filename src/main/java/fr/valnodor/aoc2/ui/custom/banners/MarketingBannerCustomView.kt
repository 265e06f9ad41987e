package fr.valnodor.aoc2.ui.custom.banners

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import fr.valnodor.aoc2.data.banners.local.LocalMarketingBanner

/**
 * A marketing banner image, full width; a tap reports the banner's link.
 */
class MarketingBannerCustomView : FrameLayout {

    interface OnBannerCustomViewListener {
        fun onMarketingBannerClicked(url: String?)
    }

    private val imageView = ImageView(context).apply {
        adjustViewBounds = true
        scaleType = ImageView.ScaleType.FIT_CENTER
    }
    private var banner: LocalMarketingBanner? = null
    private var listener: OnBannerCustomViewListener? = null

    constructor(context: Context) : super(context) { init() }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { init() }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { init() }

    private fun init() {
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        setOnClickListener { listener?.onMarketingBannerClicked(banner?.bannerLink) }
    }

    fun setData(banner: LocalMarketingBanner) {
        this.banner = banner
        Glide.with(this).load(banner.imageUrl).into(imageView)
    }

    fun setOnBannerCustomViewListener(listener: OnBannerCustomViewListener?) {
        this.listener = listener
    }
}
