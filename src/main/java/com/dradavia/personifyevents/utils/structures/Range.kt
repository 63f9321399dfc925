/*
 * A min and max pair of one type.
 */
package com.dradavia.personifyevents.utils.structures

data class Range<T>(val min: T, val max: T)
