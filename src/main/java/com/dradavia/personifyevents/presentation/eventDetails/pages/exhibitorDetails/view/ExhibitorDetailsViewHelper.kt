/*
 * Detail HTML counts as present only when it has a non-whitespace character.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.exhibitorDetails.view

object ExhibitorDetailsViewHelper {
    fun isDetailedHTMLExist(html: String?): Boolean = !html.isNullOrBlank()
}
