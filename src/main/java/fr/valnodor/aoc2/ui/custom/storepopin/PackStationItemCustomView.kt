/*
 * Renders one pickup-point row from a LocalCollectionPoint, either in the LIST style (letter
 * badge, two-line address, radio icon following the point's own selected flag) or, for any other
 * type, with a one-line address, a fast-pickup label and a checked radio. setData stores the point
 * that both onClick and the LiveData observer later read, so rows do nothing on tap or selection
 * change until it has been given a point. The observer rewrites the point's selected flag and icon
 * whenever the shared selected id changes.
 */
package fr.valnodor.aoc2.ui.custom.storepopin

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.collectionpoint.local.LocalCollectionPoint
import fr.valnodor.aoc2.databinding.CustomPackstationPointItemViewBinding
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.ui.custom.drawablewithtext.DrawableText
import fr.valnodor.aoc2.utils.ImageViewUtils
import fr.valnodor.aoc2.utils.visibleOrGone
import org.koin.java.KoinJavaComponent

class PackStationItemCustomView : ConstraintLayout, View.OnClickListener {

    private lateinit var binding: CustomPackstationPointItemViewBinding
    private var collectionPoint: LocalCollectionPoint? = null

    /**
     * Must be assigned before the first tap on clMainInfo, since onClick reads it and an
     * unassigned lateinit property throws.
     */
    lateinit var onCollectionPointViewListener: OnCollectionPointViewListener

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }

    fun setData(collectionPoint: LocalCollectionPoint?, type: CollectionPointViewType) {
        this.collectionPoint = collectionPoint

        // The wording map is looked up through Koin on every setData call; a missing map or key
        // leaves an empty prefix, so letter "A" yields the title " A".
        val wordingConfig =
                KoinJavaComponent.inject<Aoc2SharedPreferences>(Aoc2SharedPreferences::class.java).value.wordingConfig
        val packstationName = wordingConfig?.getValue("pickup-point-packstation-name") ?: ""

        collectionPoint?.let {
            binding.tvCollectionPointTitle.text =
                "$packstationName ${it.letter}"

            binding.tvDistance.text =
                it.distance
            if (type == CollectionPointViewType.LIST) {
                // trimIndent drops a blank last line, so with address1 "1 rue X" and a null
                // address2 the text is just "1 rue X" rather than ending in a newline.
                binding.tvAddress.text =
                    "${it.address1 ?: ""}\n${it.address2 ?: ""}".trimIndent()
                // The badge is a bitmap rendered from the point's letter, so it has to be rebuilt
                // whenever the row is bound to another point.
                binding.ivCollectionPoint.setImageBitmap(
                    DrawableText(
                        text = it.letter
                    ).toBitmap(context)
                )
                binding.ivCollectionPoint.visibleOrGone(true)
                binding.tvPickupPointFast.visibleOrGone(false)
                selectCollectionPoint(it.selected)
            } else {
                binding.tvAddress.text =
                    "${it.address1 ?: ""} ${it.address2 ?: ""}".trimIndent()
                binding.ivCollectionPoint.visibleOrGone(false)
                binding.tvPickupPointFast.visibleOrGone(true)

                // Non-list rows show checked no matter what it.selected holds, though a later
                // emission from the observer can still uncheck them.
                selectCollectionPoint(true)
            }
        }
        // Attached even when collectionPoint is null; onClick then does nothing.
        binding.clMainInfo.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        collectionPoint?.let {
            onCollectionPointViewListener.onCollectionPointItemClicked(it)
        }
    }

    /**
     * Only swaps the radio icon; callers keep the point's selected flag in step themselves.
     */
    private fun selectCollectionPoint(isSelected: Boolean) {
        if (isSelected) {
            ImageViewUtils.setImageDrawableResource(
                binding.ivSelectedCollectionPoint,
                context,
                R.drawable.ic_radio_button_checked
            )
        } else {
            ImageViewUtils.setImageDrawableResource(
                binding.ivSelectedCollectionPoint,
                context,
                R.drawable.ic_radio_button_unchecked
            )
        }
    }

    fun setObservableSelectedCollectionPoint(
        lifecycleOwner: LifecycleOwner,
        selectedCollectionPointName: MutableLiveData<String>
    ) {
        // Each emitted value is compared with the point's id, so with "12" selected only the row
        // whose id is "12" turns checked and every other row unchecks. Every call adds a new
        // observer, which LiveData removes only once lifecycleOwner is destroyed.
        selectedCollectionPointName.observe(lifecycleOwner, { selectedId ->
            collectionPoint?.let {
                it.selected =  it.id == selectedId
                selectCollectionPoint(it.selected)
            }
        })
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // Inflating with attachToParent true puts the layout inside this view; binding is
        // lateinit, so this must run before setData or selectCollectionPoint touch it.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.custom_packstation_point_item_view,
            this,
            true
        )
    }

    interface OnCollectionPointViewListener {
        fun onCollectionPointItemClicked(collectionPoint: LocalCollectionPoint)
    }

}
