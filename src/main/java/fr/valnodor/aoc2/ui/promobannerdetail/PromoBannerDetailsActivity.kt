/*
 * Shows a promotion banner's details using a view-binding layout. onCreate inflates the binding
 * and sets a toolbar with a back arrow and no end icon. It then creates the view model, binds it
 * to the coordinator and the layout, and registers observers on its title, description, legals and
 * image LiveData. Only after that does it call onViewReady with the screen params. Each observer
 * writes into one view, and the title also goes to the toolbar.
 */
package fr.valnodor.aoc2.ui.promobannerdetail

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.databinding.ActivityPromoBannerDetailsBinding
import fr.valnodor.aoc2.ui.base.activity.BaseWithToolbarActivity
import fr.valnodor.aoc2.utils.ImageViewUtils
import org.koin.android.compat.ViewModelCompat

/**
 * Promo Banner Details Activity
 */
class PromoBannerDetailsActivity :
    BaseWithToolbarActivity<PromoBannerDetailsActivityViewModelImpl>() {

    /**
     * Assigned at the start of onCreate; reading it earlier throws.
     */
    private lateinit var activityPromoBannerDetailsBinding: ActivityPromoBannerDetailsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Setting view binding
        activityPromoBannerDetailsBinding =
            ActivityPromoBannerDetailsBinding.inflate(layoutInflater)
        setContentView(activityPromoBannerDetailsBinding.root)

        // set toolbar icon
        setToolbarStartIcon(R.drawable.ic_left_arrow)
        toolbarShowStartIcon(true)
        toolbarShowEndIcon(false)

        viewModel = ViewModelCompat.getViewModel(this, PromoBannerDetailsActivityViewModelImpl::class.java)
        bindCoordinator(viewModel)
        // Exposes the view model to the layout's binding expressions.
        activityPromoBannerDetailsBinding.viewModel = viewModel

        setObservers()
        viewModel.onViewReady(params)
    }

    override fun setObservers() {
        super.setObservers()
        viewModel.title.observe(this, {
            showTitle(it)
        })
        viewModel.description.observe(this, {
            showDescription(it)
        })
        viewModel.legals.observe(this, {
            showLegals(it)
        })
        viewModel.image.observe(this, {
            showImage(it)
        })
    }

    /**
     * Only an empty string selects the placeholder; null and non-empty values both go to
     * setImageUrlResource.
     */
    private fun showImage(image: String?) {
        if (image != null && image.isEmpty()) {
            findViewById<ImageView>(R.id.iv_promo_banner_image).setImageResource(R.drawable.src_assets_images_product_placeholder)
        } else {
            with(ImageViewUtils) { findViewById<ImageView>(R.id.iv_promo_banner_image).setImageUrlResource(image) }
        }
    }

    /**
     * A null value leaves the text view as it was.
     */
    private fun showLegals(legals: String?) {
        legals?.let {
            findViewById<TextView>(R.id.tv_promo_banner_legals).text = it
        }
    }

    private fun showDescription(description: String?) {
        description?.let {
            findViewById<TextView>(R.id.tv_promo_banner_description).text = it
        }
    }

    /**
     * The title is written to both the toolbar and the body text.
     */
    private fun showTitle(title: String?) {
        title?.let {
            setToolbarTitleString(it)
            findViewById<TextView>(R.id.tv_promo_banner_title).text = it
        }
    }
}
