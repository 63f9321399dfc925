/*
 * Base app exception; userMessage falls back to the technical message when none is given.
 */
package com.dradavia.personifyevents.error

open class AppError(message: String, val userMessage: String = message) : Exception(message)
