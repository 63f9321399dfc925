package com.dradavia.personifyevents.utils

// Placeholders until issue 10 writes the login form's validators

class EmptyTextValidator(val message: String)

class EmailValidator(val message: String)
