/*
 * Holds the immutable inputs that ExhibitorCategoryListView renders, plus the callbacks it
 * forwards for selecting, favouriting and scrolling.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.exhibitors.view.categories

import com.dradavia.personifyevents.business.eventDetails.EventCustomization
import com.dradavia.personifyevents.business.eventDetails.exhibitors.model.ExhibitorCategory
import com.dradavia.personifyevents.database.eventData.exhibitors.Exhibitor
import com.dradavia.personifyevents.presentation.Props

/**
 * Leave categories null while loading and use an empty list once loaded. The query only decides
 * which empty message appears.
 */
data class ExhibitorCategoryListViewProps(
  val exhibitors: List<Exhibitor>? = null,
  val categories: List<ExhibitorCategory>? = null,
  val initialCategoryId: Int? = null,
  val initialSubCategoryId: Int? = null,
  val query: String = "",
  val customization: EventCustomization? = null,
  val onSelectExhibitor: ((Exhibitor) -> Unit)? = null,
  val toggleFavorite: ((Exhibitor) -> Unit)? = null,
  val onScroll: (() -> Unit)? = null
): Props()
