/*
 * A width and height pair of one type.
 */
package com.dradavia.personifyevents.utils.structures

data class Size<T>(val width: T, val height: T)
