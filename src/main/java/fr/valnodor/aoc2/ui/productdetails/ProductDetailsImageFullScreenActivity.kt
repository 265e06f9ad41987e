/*
 * Sets up a full-screen layout with a close icon and no end icon and binds its view model to the
 * coordinator. It then loads the image from the params string before reporting the view as ready.
 */
package fr.valnodor.aoc2.ui.productdetails

import android.os.Bundle
import android.widget.ImageView
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.ui.base.activity.BaseWithToolbarActivity
import fr.valnodor.aoc2.utils.ImageViewUtils.setImageUrlResource
import org.koin.android.compat.ViewModelCompat

/**
 * Shows one product image over the whole screen; the coordinator opens it with the image URL as
 * params.
 */
class ProductDetailsImageFullScreenActivity : BaseWithToolbarActivity<ProductDetailsImageFullScreenActivityViewModelImpl>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_details_image_full_screen)
        setToolbarStartIcon(R.drawable.ic_close_window_white)
        toolbarShowStartIcon(true)
        toolbarShowEndIcon(false)

        viewModel = ViewModelCompat.getViewModel(this, ProductDetailsImageFullScreenActivityViewModelImpl::class.java)
        bindCoordinator(viewModel)
        setObservers()
        // The params string goes to the image loader unchanged, so it has to be the image URL
        // itself; the image load starts before viewReady.
        findViewById<ImageView>(R.id.iv_product_full_screen_image).setImageUrlResource(params)
        viewReady(params)
    }
}
