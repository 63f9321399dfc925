/*
 * Group row kinds: header shows a category title, group a subcategory.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.exhibitors.view.categories

enum class ExhibitorCategoryListItemType {
    header,
    group
}
