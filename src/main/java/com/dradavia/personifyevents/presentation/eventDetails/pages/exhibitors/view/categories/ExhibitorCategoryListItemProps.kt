/*
 * Describes one group row: type chooses the header or subcategory layout, categoryName or
 * subCategory supplies the title, isFirstItem hides the separator, and exhibitors become the row's
 * children.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.exhibitors.view.categories

import com.dradavia.personifyevents.business.eventDetails.exhibitors.model.ExhibitorSubCategory
import com.dradavia.personifyevents.database.eventData.exhibitors.Exhibitor
import com.dradavia.personifyevents.presentation.Props

data class ExhibitorCategoryListItemProps(
    val type: ExhibitorCategoryListItemType? = null,
    val categoryName: String? = null,
    val isFirstItem: Boolean = false,
    val groupId: Int? = null,
    val parentGroupId: Int? = null,
    val flatIndex: Int? = null,
    val subCategory: ExhibitorSubCategory? = null,
    val exhibitors: List<Exhibitor>? = null
) : Props()
