/*
 * Shows a swipeable basket row that wraps a BasketEngravingTileView. The HorizontalSlidingView
 * base is handed cl_main_container as the content that slides over a remove button. setData stores
 * the engraved variant id and the engraving, tags the row with that id, and passes the engraving
 * to the inner tile. Tapping remove reports both values to the listener, which only the
 * listener-taking constructor sets.
 */
package fr.valnodor.aoc2.ui.custom.basket

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.productsdetails.local.SingleEngrave
import fr.valnodor.aoc2.ui.basket.main.filled.BasketEngravingListener
import fr.valnodor.aoc2.ui.custom.horizontalslidingview.HorizontalSlidingView

class SlidingBasketEngravingView : HorizontalSlidingView, View.OnClickListener {

    lateinit var singleEngraveData: SingleEngrave
    lateinit var engravedVariantId: String
    private lateinit var basketEngravingListener: BasketEngravingListener

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(
        context: Context,
        basketEngravingListener: BasketEngravingListener
    ) : super(context) {
        // Stored before init, which wires the remove button's click to this view.
        this.basketEngravingListener = basketEngravingListener
        init(context, null)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        val mainView = LayoutInflater.from(context)
            .inflate(R.layout.custom_sliding_basket_engraving_item, this, true)
        mainView.findViewById<LinearLayout>(R.id.container_button_remove).setOnClickListener(this)
        // These biases are set before setViews passes the sliding container to the base class.
        openPositionBias = 0.25f
        thresholdBias = 0.125f
        setViews(
            mainView.findViewById<ViewGroup>(R.id.cl_main_container)
        )
    }

    fun setData(context: Context,
                engravedVariantId: String,
                singleEngraveData: SingleEngrave){
        this.engravedVariantId = engravedVariantId
        this.singleEngraveData = singleEngraveData
        // The row is tagged with the variant id and gets a fresh generated id on every setData
        // call.
        this.tag = engravedVariantId
        this.id = generateViewId()

        findViewById<BasketEngravingTileView>(R.id.basket_engraving_view).setData(singleEngraveData = singleEngraveData)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.container_button_remove -> {
                // Relies on setData having run, since both values reported here are lateinit
                // fields assigned there.
                basketEngravingListener.onDeleteClicked(engravedVariantId, singleEngraveData)
            }
        }
    }
}
