/*
 * Small String helpers: lower-casing in the default locale, and splitting.
 */
package com.dradavia.personifyevents.utils

import java.util.Locale

fun String.toLower(): String = lowercase(Locale.getDefault())

fun String.toList(separator: String): List<String> = split(separator)
