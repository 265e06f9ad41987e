/*
 * Shows a card whose title is an image instead of text, loaded with Glide into the title image
 * view found in bindViews. The title string is either a web address, to which a fixed rendition
 * path is appended, or a drawable name resolved to a resource id.
 */
package fr.valnodor.aoc2.ui.custom.cards

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.utils.StringUtils
import fr.valnodor.aoc2.utils.SystemUtils

class SwipeCardViewC : SwipeCardViewA {

    private var cardTitleIV: ImageView? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, data: SwipeCard) : super(context, data)

    override fun getLayoutId(): Int = R.layout.swipe_card_view_c

    override fun bindViews() {
        super.bindViews()
        cardTitleIV = view?.findViewById(R.id.iv_card_title)
    }

    override fun setCardTitle() {
        val cardTitle = cardTitleIV
        if (cardTitle != null) {
            val titleImageUrl = data?.titleImageUrl
            // With no title image string, nothing is loaded into the view.
            if (titleImageUrl != null) {
                if (StringUtils.isValidURL(titleImageUrl)) {
                    // The cast selects Glide's View overload, tying the request to this view.
                    Glide.with(this as View).load("$titleImageUrl/jcr:content/renditions/cq5dam.thumbnail.810.1215.png").into(cardTitle)
                } else {
                    val drawableId = SystemUtils.getDrawableIdByName(titleImageUrl)
                    Glide.with(this as View).load(drawableId).into(cardTitle)
                }
            }
        }
    }

}
