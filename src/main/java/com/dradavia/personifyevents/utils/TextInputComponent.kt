package com.dradavia.personifyevents.utils

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

// Placeholder until issue 10 writes the login form's input: takes no text
class TextInputComponent(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    val text: String = ""

    fun setValidator(validator: Any) {}

    fun setLabel(label: String) {}

    fun setIme(imeAction: Int, onAction: () -> Unit) {}

    fun setInputType(inputType: Int) {}

    fun setThemeColor(color: Int) {}

    fun validate(): Boolean = true
}
