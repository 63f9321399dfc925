package com.dradavia.personifyevents.database.eventData.exhibitors

/**
 * One exhibitor in one sub-category of a category (ExhibitorCategory row)
 */
data class ExhibitorCategoryItem(
    val _id: Int,
    val categoryId: Int,
    val categoryName: String,
    val subCategoryId: Int,
    val subCategoryName: String,
    val exhibitorId: Int
)
