/*
 * Sets up a toolbar screen with a back arrow and no end icon, then draws each brands emission as a
 * column of checkable rows. Each tap goes straight to the view model, which changes the selection
 * and re-posts the list, so the screen only ever redraws from that LiveData.
 */
package fr.valnodor.aoc2.ui.myoffers.preferedbrand

import android.os.Bundle
import android.widget.CheckedTextView
import android.widget.LinearLayout

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.databinding.ActivityPreferredBrandBinding
import fr.valnodor.aoc2.ui.base.activity.BaseWithToolbarActivity

import org.koin.android.compat.ViewModelCompat

/** Lists the brands a customer may prefer; a tap chooses one (the offers then show it). */
class PreferredBrandActivity : BaseWithToolbarActivity<PreferredBrandActivityViewModelImpl>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The inflated binding is used only for its root view; the list container is looked up by
        // id later.
        setContentView(ActivityPreferredBrandBinding.inflate(layoutInflater).root)
        setToolbarStartIcon(R.drawable.ic_left_arrow)
        toolbarShowStartIcon(true)
        toolbarShowEndIcon(false)
        setToolbarTitleKey(R.string.my_offers_preferred_brand_cta_go)

        viewModel = ViewModelCompat.getViewModel(this, PreferredBrandActivityViewModelImpl::class.java)
        bindCoordinator(viewModel)
        // Observers are attached before onViewReady starts the brand fetch.
        setObservers()
        viewModel.onViewReady(params)
    }

    override fun setObservers() {
        super.setObservers()
        viewModel.brands.observe(this) { brands ->
            val list = findViewById<LinearLayout>(R.id.ll_preferred_brands)
            // Every emission rebuilds all the rows, so the re-post after a click replaces the old
            // rows instead of adding to them.
            list.removeAllViews()
            brands.forEach { brand ->
                list.addView(CheckedTextView(this).apply {
                    text = brand.name
                    isChecked = brand.isSelected
                    // Only the selected row gets a check mark; for the other rows takeIf gives
                    // null, and a resource id of 0 leaves them without one.
                    setCheckMarkDrawable(android.R.drawable.checkbox_on_background.takeIf { brand.isSelected } ?: 0)
                    setPadding(48, 36, 48, 36)
                    // The click passes back the very instance from the list, which the view model
                    // matches by identity.
                    setOnClickListener { viewModel.onBrandClicked(brand) }
                })
            }
        }
    }
}
