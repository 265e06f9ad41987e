/*
 * A Material text-input layout that builds its own inner edit field and validates the text on
 * every change. An XML attribute chooses plain, email or password entry. The init block creates
 * and adds the field, then reads that attribute to set the keyboard input type and the validator.
 * Each text change updates text and isValid, tints the layout gray when valid or red otherwise,
 * and forwards the event to one optional watcher. Focus changes switch the end icon between a
 * clear or password-toggle icon while editing and a check mark once a valid field loses focus.
 */
package fr.valnodor.aoc2.ui.custom.edittext

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.utils.RegisterUtils

class CustomEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : TextInputLayout(
    context, attrs, defStyleAttr
), TextWatcher, View.OnFocusChangeListener {
    private val editText: TextInputEditText
    /**
     * Assigned only in onTextChanged, so reading it before the first change throws
     * UninitializedPropertyAccessException.
     */
    lateinit var text: String
    private var validator: Validator? = null
    private var inputType = CustomInputType.NONE
    /**
     * Stays false until the first text change, and is always false for NONE because that type has
     * no validator.
     */
    var isValid = false
        private set
    /**
     * Only one extra watcher is held, and addTextWatcher replaces any earlier one.
     */
    private var mTextWatcher: TextWatcher? = null


    interface Validator {
        fun isValid(text: String): Boolean
    }

    /**
     * mVal matches the integer values of the custom_input_type_validation attribute.
     */
    enum class CustomInputType(private val mVal: Int) {
        NONE(0), EMAIL_INPUT(1), PASSWORD_INPUT(2);

        companion object {
            fun fromValue(value: Int): CustomInputType {
                for (type in values()) {
                    if (type.mVal == value) {
                        return type
                    }
                }
                // Unknown attribute values fall back to NONE.
                return NONE
            }
        }
    }

    private fun init(attrs: AttributeSet?) {
        val typedArray = context
            .obtainStyledAttributes(
                attrs, R.styleable.CustomEditText,
                0, 0
            )
        try {
            // A missing attribute reads as 0, which gives NONE, and the finally block recycles the
            // typed array even if reading fails.
            inputType = CustomInputType.fromValue(typedArray.getInt(R.styleable.CustomEditText_custom_input_type_validation, 0))
        } finally {
            typedArray.recycle()
        }
        setupEditText()
        setValidator()
    }

    private fun setupEditText() {
        // The inner field is built from the same attributes as this layout, so any hint and
        // background from XML are removed from it here.
        editText.hint = null
        editText.background = null
        setInputTypeEditText()
        editText.setTextColor(
            ColorStateList.valueOf(
                resources.getColor(
                    R.color.gray_dove, context.theme
                )
            )
        )
        editText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        editText.addTextChangedListener(this)
        editText.onFocusChangeListener = this
    }

    private fun setInputTypeEditText() {
        var type = InputType.TYPE_CLASS_TEXT
        when (inputType) {
            CustomInputType.PASSWORD_INPUT -> {
                type = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
            CustomInputType.EMAIL_INPUT -> type = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            else -> {}
        }
        editText.inputType = type
    }

    private fun setValidator() {
        // NONE leaves the validator null.
        var validator: Validator? = null
        when (inputType) {
            CustomInputType.PASSWORD_INPUT -> {
                validator = PasswordValidator()
            }
            CustomInputType.EMAIL_INPUT -> validator = EmailValidator()
            else -> {}
        }
        this.validator = validator
    }


    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Null input is ignored.
        if (s == null) return
        text = editText.text.toString()
        // The text is trimmed before validation, so whitespace alone fails the password check, and
        // with no validator the field counts as invalid and is tinted red.
        isValid = validator?.isValid(text.trim()) ?: false
        setBackgroundTintList(
            ContextCompat.getColorStateList(
                context,
                if (isValid) R.color.gray_dove else R.color.colorRed
            )
        )
        // The forwarded call runs after text and isValid are updated, so the extra watcher can
        // read the new state.
        mTextWatcher?.onTextChanged(s, start, before, count)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable?) {}
    fun addTextWatcher(textWatcher: TextWatcher) {
        mTextWatcher = textWatcher
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            endIconMode =
                if (inputType == CustomInputType.PASSWORD_INPUT) END_ICON_PASSWORD_TOGGLE else END_ICON_CLEAR_TEXT
            editText.onFocusChangeListener = this
        } else {
            // When an invalid field loses focus, the end icon chosen during editing is left in
            // place.
            if (isValid) {
                endIconMode = END_ICON_CUSTOM
                endIconDrawable = ResourcesCompat.getDrawable(
                    context.resources, R.drawable.ic_check, context.theme
                )
                endIconDrawable?.setTint(ContextCompat.getColor(context, R.color.colorBlack))
            }
        }
    }

    class PasswordValidator internal constructor() : Validator {
        override fun isValid(text: String): Boolean {
            // Accepts any text that is non-empty after trimming.
            return text.isNotEmpty()
        }
    }

    class EmailValidator internal constructor() : Validator {
        override fun isValid(text: String): Boolean {
            return RegisterUtils.validateEmail(text)
        }
    }

    /**
     * Declared after all the property initializers, so they have already run when init sets
     * inputType and the validator. Placed earlier, those initializers would overwrite what init
     * sets.
     */
    init {
        // The inner field is built with this layout's attributes and style, and adding it as a
        // child makes it the layout's edit text.
        editText = TextInputEditText(context, attrs, defStyleAttr)
        addView(editText)
        init(attrs)
    }
}
