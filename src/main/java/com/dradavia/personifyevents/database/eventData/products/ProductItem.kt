/*
 * Holds one booth's product record, with paired name, description and detail texts, image links
 * and a precomputed search key.
 */
package com.dradavia.personifyevents.database.eventData.products

import com.dradavia.personifyevents.utils.toLower

/**
 * Unless supplied, searchIndex joins productName1, "&", productDescription1 and "$", then passes
 * the result through toLower. For example, "Tea" and "Green" give "Tea&Green$" before toLower, and
 * a null part joins as "null".
 */
data class ProductItem(
    val _id: Int,
    val productId: Int,
    val boothId: Int,
    val productName1: String?,
    val productName2: String?,
    val productDescription1: String?,
    val productDescription2: String?,
    val productDetail1: String?,
    val productDetail2: String?,
    val smallImageUrl: String?,
    val largeImageUrl: String?,
    val alphaIndex: String?,
    val exhibitorName: String?,
    val boothLabels: String?,
    val searchIndex: String = (productName1 + "&" + productDescription1 + "$").toLower()
)
