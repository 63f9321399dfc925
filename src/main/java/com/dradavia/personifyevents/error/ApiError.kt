/*
 * An AppError that also carries the url and code, with its message prefixed by the source class
 * name.
 */
package com.dradavia.personifyevents.error

class ApiError(source: Any, message: String, userMessage: String, val url: String, val code: Int) :
    AppError("${source.javaClass.simpleName}: $message", userMessage)
