/*
 * An AppError prefixed by the source class name; userMessage defaults to empty, not to the
 * message.
 */
package com.dradavia.personifyevents.error

class DbError(source: Any, message: String, userMessage: String = "") :
    AppError("${source.javaClass.simpleName}: $message", userMessage)
