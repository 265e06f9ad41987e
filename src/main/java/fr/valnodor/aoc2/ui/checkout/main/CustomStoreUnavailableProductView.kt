/*
 * Shows one product that is unavailable for click and collect, as an image and a name. Every
 * constructor inflates the row layout into this view, so the image and text children exist before
 * setData is called. setData then fills both children from the given model.
 */
package fr.valnodor.aoc2.ui.checkout.main

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.checkout.custommodels.StoreClickAndCollectUnavailableProducts

class CustomStoreUnavailableProductView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        init(context)
    }

    /**
     * Glide.with(this) ties the image request to this view, and the image loads asynchronously
     * into the ImageView. The name is set at once. Both findViewById lookups depend on init having
     * already added the layout's children.
     */
    fun setData(storeClickAndCollectUnavailableProducts: StoreClickAndCollectUnavailableProducts) {
        Glide.with(this)
            .load(storeClickAndCollectUnavailableProducts.productImageUrl)
            .into(findViewById<ImageView>(R.id.iv_unavailable_product_image))
        findViewById<TextView>(R.id.tv_unavailable_product_name).text = storeClickAndCollectUnavailableProducts.productName
    }

    /**
     * Passing this with attachToRoot set to true adds the inflated hierarchy as children of this
     * ConstraintLayout. This is why setData can find its views on this instance.
     */
    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.custom_store_unavailable_product_view, this, true)
    }
}
