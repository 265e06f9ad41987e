/*
 * Holds the setup shared by every filter criteria screen. Subclasses give only a layout id and a
 * view model class, and onCreate builds the toolbar (back arrow and clear text), the bottom button
 * and a vertical list from them. Each values emission rebuilds ValuesAdapter, whose rows are the
 * platform's multiple-choice text rows. A tap hands its position to the view model, which emits an
 * edited copy of the list, so the ticks come back through the observer.
 */
package fr.valnodor.aoc2.ui.productslist.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.productslist.filter.local.LocalRefinementValue
import fr.valnodor.aoc2.ui.base.activity.BaseBottomButtonActivity
import org.koin.android.compat.ViewModelCompat

/**
 * Shows a criteria screen: its title, the values of its refinement with their product counts, a
 * clear text in the toolbar and the apply button.
 */
abstract class FilterCriteriaActivity<VM : FilterCriteriaActivityViewModelImpl> : BaseBottomButtonActivity<VM>() {

    /**
     * The layout must contain the views bt_bottom and rv_criteria, which onCreate looks up.
     */
    protected abstract val layoutId: Int
    protected abstract val viewModelClass: Class<VM>

    private lateinit var rvCriteria: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        setToolbarStartIcon(R.drawable.ic_left_arrow)
        toolbarShowStartIcon(true)
        toolbarShowEndIcon(false)
        setToolbarEndTextKey(R.string.products_filter_clear)
        toolbarShowEndText(true)
        bottomBtn = findViewById(R.id.bt_bottom)
        rvCriteria = findViewById(R.id.rv_criteria)
        rvCriteria.layoutManager = LinearLayoutManager(this)

        // Looked up by the subclass's class, so each criteria screen gets its own view model type.
        viewModel = ViewModelCompat.getViewModel(this, viewModelClass)
        bindCoordinator(viewModel)
        setObservers()
        viewReady(params)
    }

    override fun setObservers() {
        super.setObservers()
        viewModel?.criteriaTitle?.observe(this) { setToolbarTitleString(it) }
        // A new adapter per emission shows every change of selection, since rows are bound only
        // when the adapter is set.
        viewModel?.values?.observe(this) { rvCriteria.adapter = ValuesAdapter(it) }
    }

    private inner class ValuesAdapter(private val items: List<LocalRefinementValue>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false)
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val value = items[position]
            (holder.itemView as CheckedTextView).apply {
                // A value with a count shows as "Red (12)"; a value without one shows its label
                // alone.
                text = if (value.hitCount != null) "${value.label} (${value.hitCount})" else value.label
                isChecked = value.isSelected
                // bindingAdapterPosition is read at tap time, so it gives the row's current
                // position rather than the one it was bound at.
                setOnClickListener { viewModel?.onValueClicked(holder.bindingAdapterPosition) }
            }
        }

        override fun getItemCount() = items.size
    }

}
