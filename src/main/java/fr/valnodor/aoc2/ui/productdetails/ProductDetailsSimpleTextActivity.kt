/*
 * Sets up a back-arrow screen with a placeholder view model and parses the params JSON into a
 * section. The section's title goes to the toolbar, and its content is rendered from HTML into one
 * text view. When Gson gives null, as it does for null params, only the layout is shown.
 */
package fr.valnodor.aoc2.ui.productdetails

import android.os.Bundle
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.google.gson.Gson
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.productsdetails.local.OtherInformationSection
import fr.valnodor.aoc2.ui.base.activity.BaseDummyActivityViewModelImpl
import fr.valnodor.aoc2.ui.base.activity.BaseWithToolbarActivity
import fr.valnodor.aoc2.utils.StringData
import fr.valnodor.aoc2.utils.SystemUtils
import org.koin.android.compat.ViewModelCompat

/**
 * Shows one text section of the product page (tips, for example): the coordinator opens it with the
 * section as JSON; its title is a string resource name and its content may hold HTML.
 */
class ProductDetailsSimpleTextActivity : BaseWithToolbarActivity<BaseDummyActivityViewModelImpl>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_details_simple_text)
        setToolbarStartIcon(R.drawable.ic_left_arrow)
        toolbarShowStartIcon(true)
        toolbarShowEndIcon(false)

        viewModel = ViewModelCompat.getViewModel(this, BaseDummyActivityViewModelImpl::class.java)
        bindCoordinator(viewModel)
        setObservers()

        Gson().fromJson(params, OtherInformationSection::class.java)?.let { section ->
            (section.sectionTitle as? String)?.let {
                setToolbarTitleString(StringData(SystemUtils.getStringResByName(this, it)).toString(this))
            }
            // Missing content becomes an empty string; compact mode separates block elements with
            // single line breaks.
            findViewById<TextView>(R.id.tv_simple_text).text =
                HtmlCompat.fromHtml(section.sectionContent ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT)
        }
        viewReady(params)
    }
}
