/*
 * Displays one show special by inflating a fixed layout into this LinearLayout and handing the
 * item's fields to an info section view. Every constructor inflates the same layout, so bindView
 * can then find the section. bindView must run before applyProps, because applyProps writes into a
 * lateinit field and throws if it is unset. applyProps stores the props and repacks them for the
 * section.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.showSpecialsDetails.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.presentation.ICustomView

class ShowSpecialDetailsView : LinearLayout, ICustomView<ShowSpecialDetailsViewProps> {
	/**
	 * Starts as empty props, with every field null, until applyProps replaces it.
	 */
	private var props: ShowSpecialDetailsViewProps = ShowSpecialDetailsViewProps()

	// First Section
	private lateinit var infoSectionView: ShowSpecialDetailsInfoSectionView

	// region - Constructors
	constructor(context: Context) : super(context) {
		val inflater = LayoutInflater.from(context)
		inflater.inflate(R.layout.a_event_details_f_show_special_details_view, this)
	}

	constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
		val inflater = LayoutInflater.from(context)
		inflater.inflate(R.layout.a_event_details_f_show_special_details_view, this)
	}

	constructor(
		context: Context,
		attrs: AttributeSet,
		defStyle: Int,
	) : super(context, attrs, defStyle) {
		val inflater = LayoutInflater.from(context)
		inflater.inflate(R.layout.a_event_details_f_show_special_details_view, this)
	}
	// endregion

	override fun bindView() {
		infoSectionView =
			findViewById(R.id.show_specials_details_info_section1)
	}

	override fun applyProps(newProps: ShowSpecialDetailsViewProps) {
		this.props = newProps
		// A null showSpecialItem makes all five values null. The section still gets props,
		// carrying the callbacks and the event id.
		val showSpecialId = newProps.showSpecialItem?.showSpecialId
		val showSpecialTitle = newProps.showSpecialItem?.showSpecialTitle
		val showSpecialBody = newProps.showSpecialItem?.showSpecialBody
		val exhibitorName = newProps.showSpecialItem?.exhibitorName
		val boothLabel = newProps.showSpecialItem?.boothLabel

		this.infoSectionView.applyProps(
			ShowSpecialDetailsInfoSectionViewProps(
				showSpecialId,
				showSpecialTitle,
				showSpecialBody,
				exhibitorName,
				boothLabel,
				this.props.onExhibitorNameSelected,
				this.props.onBoothNameSelected,
				this.props.eventId,
			)
		)
	}
}
