/*
 * Section headings for the filter list with their display text. The text of NoHeader is empty.
 */
package com.dradavia.personifyevents.business.eventDetails.exhibitors.filter.model

enum class FilterHeader(val stringValue: String) {
    NoHeader(""),
    ExhibitorContent("Exhibitor Content"),
    BoothDetails("Booth Details"),
    CompanyDetails("Company Details")
}
