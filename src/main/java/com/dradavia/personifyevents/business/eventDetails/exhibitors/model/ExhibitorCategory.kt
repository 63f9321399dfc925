/*
 * Groups subcategories under a category id and name as one value.
 */
package com.dradavia.personifyevents.business.eventDetails.exhibitors.model

data class ExhibitorCategory(val id: Int, val name: String, val subCategories: List<ExhibitorSubCategory>)
