package com.dradavia.personifyevents.utils

import android.util.Patterns

// A rule for a TextInputComponent: the message is shown when the text breaks it
interface TextValidator {
    val message: String
    fun isValid(text: String): Boolean
}

class EmptyTextValidator(override val message: String) : TextValidator {
    override fun isValid(text: String) = text.isNotBlank()
}

class EmailValidator(override val message: String) : TextValidator {
    override fun isValid(text: String) = Patterns.EMAIL_ADDRESS.matcher(text.trim()).matches()
}
