/*
 * Builds a TextInputLayout with an edit field inside it, in code, and exposes setters for its
 * label, keyboard action, input type and colours. validate sets the layout's error to the
 * validator's message when the text fails and clears it otherwise. One call therefore both shows
 * the error and returns whether the text is valid.
 */
package com.dradavia.personifyevents.utils

import android.content.Context
import android.content.res.ColorStateList
import android.text.InputType
import android.util.AttributeSet
import android.widget.LinearLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * A labelled text field that checks its text with a validator when asked, when it loses focus or when
 * its focus is cleared, and shows the validator's message under the field
 */
class TextInputComponent(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val layout = TextInputLayout(context)
    private val editText = TextInputEditText(layout.context)
    private var validator: TextValidator? = null

    /**
     * Empty when the field has no text.
     */
    val text: String get() = editText.text?.toString().orEmpty()

    init {
        layout.addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(layout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        editText.setSingleLine()
        // Checks the text as the field loses focus.
        editText.setOnFocusChangeListener { _, hasFocus -> if (!hasFocus) validate() }
    }

    fun setValidator(validator: TextValidator) {
        this.validator = validator
    }

    fun setLabel(label: String) {
        layout.hint = label
    }

    fun setIme(imeAction: Int, onAction: () -> Unit) {
        editText.imeOptions = imeAction
        // Returns true, consuming the event, only for the configured action; other actions get the
        // default handling.
        editText.setOnEditorActionListener { _, actionId, _ -> (actionId == imeAction).also { if (it) onAction() } }
    }

    fun setInputType(inputType: Int) {
        // The class is always text; the given flags add a variation, e.g. a password variation.
        editText.inputType = InputType.TYPE_CLASS_TEXT or inputType
    }

    fun setThemeColor(color: Int) {
        layout.boxStrokeColor = color
        layout.hintTextColor = ColorStateList.valueOf(color)
    }

    fun validate(): Boolean {
        // With no validator the text always counts as valid.
        val error = validator?.takeUnless { it.isValid(text) }?.message
        layout.error = error
        return error == null
    }

    override fun clearFocus() {
        super.clearFocus()
        validate()
    }
}
