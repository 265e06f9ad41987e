/*
 * Shows a bottom sheet that prompts the user to move to another app, with an optional promo code
 * block. The host must register two callbacks with the setters, call setData to fill the texts and
 * pick which buttons appear, then call show to reveal the sheet with a slide-up animation. Taps on
 * the four interactive views all go to one onClick, which dispatches by view id. The promo code
 * and its two button labels are copied into fields by setData so onClick can later copy the code
 * and swap the labels.
 */
package fr.valnodor.aoc2.ui.custom.forcemigration

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.remoteconfig.MigrationType
import fr.valnodor.aoc2.data.remoteconfig.OneAppForceMigrationData
import fr.valnodor.aoc2.databinding.ForceMigrationLayoutBinding

/**
 * The view is its own click listener, so every registered child ends up in onClick and is told
 * apart only by its id.
 */
class ForceMigrationCustomView : ConstraintLayout, View.OnClickListener {

    private lateinit var forceMigrationRootCl: ConstraintLayout
    private lateinit var binding: ForceMigrationLayoutBinding
    private lateinit var laterButton: Button
    private lateinit var downloadButton: Button
    private lateinit var closeImg: ImageView
    private lateinit var copyCodeLl: LinearLayout
    private lateinit var copyCodeIc: ImageView
    private lateinit var discountLl: LinearLayout


    private lateinit var titleTv: TextView
    private lateinit var descriptionTv: TextView
    private lateinit var discountPercentageTv: TextView
    private lateinit var discountLabelTv: TextView
    private lateinit var discountConditionsTv: TextView
    private lateinit var discountDescripTv: TextView

    /**
     * These stay null until setData runs with hasPromoCode set to true, and are read later by the
     * copy branch of onClick and its delayed restore.
     */
    private var code: String? = null
    private var discountButtonLabel: String? = null
    private var discountSecondaryButtonLabel: String? = null

    /**
     * Both are lateinit, so the matching setter must run before the user taps later, close or
     * download. Otherwise onClick throws UninitializedPropertyAccessException when it reads the
     * property.
     */
    private lateinit var sendFbaEvent: () -> Unit
    private lateinit var callFetchRemoteConfig: () -> Unit

    fun setOnCallFetchRemoteConfig(callFetchRemoteConfig: () -> Unit) {
        this.callFetchRemoteConfig = callFetchRemoteConfig
    }

    fun setOnSendFbaEvent(sendFbaEvent: () -> Unit) {
        this.sendFbaEvent = sendFbaEvent
    }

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

    private fun init(context: Context, attrs: AttributeSet?) {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        // attachToRoot is true, so the inflated layout becomes a child of this ConstraintLayout.
        // Every view reference below is taken from this binding.
        binding = ForceMigrationLayoutBinding.inflate(inflater, this, true)
        laterButton = binding.btnLater
        downloadButton = binding.btnDownload
        forceMigrationRootCl = binding.clForceMigrationRoot
        closeImg = binding.ivClose
        copyCodeLl = binding.llCopyCode

        titleTv = binding.tvTitle
        descriptionTv = binding.tvDescription
        discountLl = binding.llDiscount
        discountPercentageTv = binding.tvDiscountPercentage
        discountLabelTv = binding.tvDiscountLabel
        discountConditionsTv = binding.tvDiscountConditions
        discountDescripTv = binding.tvDiscountDescrip
        copyCodeIc = binding.icCopyCode

        // All four listeners point at this view, so adding another clickable child means adding a
        // branch to the when in onClick.
        laterButton.setOnClickListener(this)
        downloadButton.setOnClickListener(this)
        closeImg.setOnClickListener(this)
        copyCodeLl.setOnClickListener(this)
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            // Later and close act the same: they hide the sheet without animation and ask the host
            // to fetch the remote config again.
            laterButton.id, closeImg.id -> {
                forceMigrationRootCl.visibility = View.GONE
                callFetchRemoteConfig.invoke()
            }
            downloadButton.id -> {
                // The event is sent before the store intent is launched, so it fires even when no
                // app can handle the market link.
                sendFbaEvent.invoke()
                val i = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=fr.valnodor.sephorafrance")
                )
                // The market scheme needs an app that handles it. Without one, startActivity
                // throws ActivityNotFoundException, which is caught so the tap does nothing.
                try {
                    context.startActivity(i)
                } catch (e: ActivityNotFoundException) {
                }
            }
            copyCodeLl.id -> {
                // Switches the copy control to its copied look and shows the secondary label until
                // the delayed restore below runs.
                copyCodeIc.setImageDrawable(
                    ContextCompat.getDrawable(
                        context, R.drawable.copied_actif
                    )
                )
                copyCodeLl.setBackground(
                    ContextCompat.getDrawable(
                        context, R.drawable.rounded_green_background
                    )
                )
                discountLabelTv.text = discountSecondaryButtonLabel
                // Restore the copy button's default look after a short delay
                Handler(Looper.getMainLooper()).postDelayed({
                    copyCodeIc.setImageDrawable(
                        ContextCompat.getDrawable(
                            context, R.drawable.content_copy_icon
                        )
                    )
                    copyCodeLl.setBackground(
                        ContextCompat.getDrawable(
                            context, R.drawable.border_basket_offer
                        )
                    )
                    // Puts back the label saved by setData. Each tap posts its own restore, so
                    // quick repeated taps queue several restores, each firing 2000 ms after its
                    // own tap.
                    discountLabelTv.text = discountButtonLabel
                }, 2000)
                (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(
                    ClipData.newPlainText("key", code)
                )
            }
        }
    }

    fun show() {
        // Visibility is set before the animation starts, so the slide-up plays on a view that can
        // already be seen. This also undoes the GONE set by later or close.
        forceMigrationRootCl.visibility = View.VISIBLE
        val slideUpAnimation = AnimationUtils.loadAnimation(context, R.anim.catalyst_slide_up)
        forceMigrationRootCl.startAnimation(slideUpAnimation)
    }

    fun setData(oneAppForceMigration: OneAppForceMigrationData) {
        titleTv.text = oneAppForceMigration.title
        descriptionTv.text = oneAppForceMigration.description
        downloadButton.text = oneAppForceMigration.downloadButtonLabel
        // In FORCE mode the close icon keeps its space (INVISIBLE) while the later button is
        // removed (GONE), so the user can only take the download path. In any other mode the close
        // icon's visibility is left as it is.
        if (oneAppForceMigration.type == MigrationType.FORCE) {
            closeImg.visibility = View.INVISIBLE
            laterButton.visibility = View.GONE
        } else
            laterButton.text = oneAppForceMigration.secondaryButtonLabel

        // hasPromoCode is nullable, and null counts as no promo. In that case the discount block's
        // visibility and the stored code and labels are not touched.
        if (oneAppForceMigration.hasPromoCode == true) {
            val discount = oneAppForceMigration.discountBlock
            discountLl.visibility = View.VISIBLE
            // If discountBlock is null while hasPromoCode is true, every field below becomes null
            // and the matching texts end up empty.
            code = discount?.discountCode
            discountButtonLabel = discount?.discountButtonLabel
            discountSecondaryButtonLabel = discount?.discountSecondaryButtonLabel
            discountPercentageTv.text = discount?.discountPercentage
            discountLabelTv.text = discount?.discountButtonLabel
            discountConditionsTv.text = discount?.discountConditions
            discountDescripTv.text = getSpannableString(oneAppForceMigration)
        }
    }

    /**
     * Builds the description in normal style followed by the code in bold. For example, a
     * description of "Use code" becomes "Use code " (length 9) with a normal span 0..9, and a code
     * of "ABC" gets a bold span 0..3. Appending the two gives "Use code ABC" with only "ABC" in
     * bold.
     */
    private fun getSpannableString(oneAppForceMigration: OneAppForceMigrationData): SpannableStringBuilder {
        val text =
            SpannableString(oneAppForceMigration.discountBlock?.discountDescription + " ")
        val text2 = SpannableString(oneAppForceMigration.discountBlock?.discountCode)

        text.setSpan(
            StyleSpan(Typeface.NORMAL),
            0,
            text.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        text2.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            text2.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return SpannableStringBuilder().append(text).append(text2)
    }

}
