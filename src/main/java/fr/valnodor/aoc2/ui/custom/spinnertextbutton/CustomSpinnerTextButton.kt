package fr.valnodor.aoc2.ui.custom.spinnertextbutton

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.databinding.CustomTextSpinnerBlackButtonBinding
import fr.valnodor.aoc2.databinding.CustomTextSpinnerWhiteButtonBinding

/**
 * A button that swaps its label for a spinner while its action runs, then shows the outcome.
 * The colour comes from the spinnerButtonColor attribute (black by default).
 */
class CustomSpinnerTextButton : FrameLayout {

    sealed class SpinnerButtonState {
        object LOAD : SpinnerButtonState()
        class SUCCESS(val text: String) : SpinnerButtonState()
        class FAIL(val text: String) : SpinnerButtonState()
    }

    private lateinit var button: MaterialButton
    private lateinit var spinner: ProgressBar
    private var defaultText: CharSequence? = null

    constructor(context: Context) : super(context) { init(null) }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { init(attrs) }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { init(attrs) }

    private fun init(attrs: AttributeSet?) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.CustomSpinnerTextButton)
        val white = a.getInt(R.styleable.CustomSpinnerTextButton_spinnerButtonColor, 0) == 1
        defaultText = a.getText(R.styleable.CustomSpinnerTextButton_android_text)
        a.recycle()
        val inflater = LayoutInflater.from(context)
        if (white) {
            CustomTextSpinnerWhiteButtonBinding.inflate(inflater, this, true).let {
                button = it.btnMainButton
                spinner = it.prSpinner
            }
        } else {
            CustomTextSpinnerBlackButtonBinding.inflate(inflater, this, true).let {
                button = it.btnMainButton
                spinner = it.prSpinner
            }
        }
        if (defaultText != null) button.text = defaultText
        spinner.visibility = View.GONE
    }

    override fun setOnClickListener(l: OnClickListener?) {
        button.setOnClickListener(l)
    }

    fun setButtonText(text: String?) {
        button.text = text
    }

    fun setDefaultButtonText(text: String?) {
        defaultText = text
    }

    fun setButtonActiveState(active: Boolean) {
        button.isEnabled = active
    }

    fun enable(enabled: Boolean) {
        button.isEnabled = enabled
    }

    fun setButtonColor(colorStateListRes: Int) {
        button.backgroundTintList = ContextCompat.getColorStateList(context, colorStateListRes)
    }

    /**
     * While shown, the spinner replaces the label and the button takes no taps. When it stops, the
     * default label comes back and the button is left disabled when [disabled] is true.
     */
    fun showSpinner(show: Boolean, disabled: Boolean) {
        if (show) {
            spinner.visibility = View.VISIBLE
            button.text = null
            button.isClickable = false
        } else {
            spinner.visibility = View.GONE
            button.isClickable = true
            button.text = defaultText
            button.isEnabled = !disabled
        }
    }

    fun showSpinner(state: SpinnerButtonState) {
        when (state) {
            SpinnerButtonState.LOAD -> showSpinner(true, false)
            is SpinnerButtonState.SUCCESS -> {
                showSpinner(false, false)
                button.text = state.text
            }
            is SpinnerButtonState.FAIL -> {
                showSpinner(false, false)
                button.text = state.text
            }
        }
    }
}
