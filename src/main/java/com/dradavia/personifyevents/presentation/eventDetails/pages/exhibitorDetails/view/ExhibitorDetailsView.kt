/*
 * Shows one exhibitor's details: a top bar with map, visited and favorite tabs, the logo, name and
 * booth, contact rows and an HTML info section. Each constructor inflates the layout into this
 * view, bindView then caches its children, and applyProps must come after bindView because it
 * writes to those lateinit views. applyProps stores the props and rebuilds every part from them.
 * The tab callbacks read the stored props when tapped, not when built. Contact rows and the info
 * header are only ever set VISIBLE here, so whatever hides them at first must come from the
 * layout.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.exhibitorDetails.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat

import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.api.imageFetcher.IImageFetcherFactory
import com.dradavia.personifyevents.presentation.ICustomView
import com.dradavia.personifyevents.presentation.components.customWebView.CustomWebView
import com.dradavia.personifyevents.presentation.components.customWebView.CustomWebViewProps
import com.dradavia.personifyevents.presentation.components.topBar.TopBarView
import com.dradavia.personifyevents.presentation.components.topBar.TopBarViewProps
import com.dradavia.personifyevents.presentation.components.topBar.tab.TopBarTabViewProps
import com.dradavia.personifyevents.utils.F

import org.kodein.di.generic.instance

class ExhibitorDetailsView : LinearLayout, ICustomView<ExhibitorDetailsViewProps> {
	/**
	 * Resolved when the view is constructed; the `!!` throws if the service locator has not been
	 * set by then.
	 */
	private val fetcherFactory: IImageFetcherFactory = F.serviceLocator!!.instance()
	private val fetcher: RequestManager = fetcherFactory.getFetcher()

	/**
	 * Holds empty defaults until applyProps; the tab lambdas read this field at tap time, so they
	 * act on the newest props.
	 */
	private var props: ExhibitorDetailsViewProps = ExhibitorDetailsViewProps()

	private lateinit var topBarView: TopBarView

	private lateinit var logoImage: ImageView
	private lateinit var nameTextView: TextView
	private lateinit var boothTextView: TextView
	private lateinit var contactSectionSeparator: TextView
	private lateinit var phoneContainer: LinearLayoutCompat
	private lateinit var phoneTextView: TextView
	private lateinit var emailContainer: LinearLayoutCompat
	private lateinit var emailTextView: TextView
	private lateinit var webContainer: LinearLayoutCompat
	private lateinit var webTextView: TextView

	private lateinit var infoSectionHeaderView: TextView

	private lateinit var webView: CustomWebView

	/**
	 * All three constructors inflate the same layout into this, which the findViewById calls in
	 * bindView depend on.
	 */
	constructor(context: Context) : super(context) {
		LayoutInflater.from(getContext())
			.inflate(R.layout.a_event_details_f_exhibitor_details_view, this)
	}

	constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
		LayoutInflater.from(getContext())
			.inflate(R.layout.a_event_details_f_exhibitor_details_view, this)
	}

	constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
		context,
		attrs,
		defStyle
	) {
		LayoutInflater.from(getContext())
			.inflate(R.layout.a_event_details_f_exhibitor_details_view, this)
	}

	/**
	 * Call once after construction and before any applyProps, or the lateinit fields throw on
	 * first access.
	 */
	override fun bindView() {
		topBarView = findViewById(R.id.exhibitor_details_view_top_bar)
		topBarView.bindView()

		logoImage = findViewById(R.id.exhibitor_details_view_logo)
		nameTextView = findViewById(R.id.exhibitor_details_view_name)
		boothTextView = findViewById(R.id.exhibitor_details_view_booth)
		contactSectionSeparator =
			findViewById(R.id.exhibitors_details_contact_section_separator)
		phoneContainer = findViewById(R.id.exhibitors_details_contact_section_phone_container)
		phoneTextView = findViewById(R.id.exhibitors_details_contact_section_phone)
		emailContainer = findViewById(R.id.exhibitors_details_contact_section_email_container)
		emailTextView = findViewById(R.id.exhibitors_details_contact_section_email)
		webContainer = findViewById(R.id.exhibitors_details_contact_section_web_container)
		webTextView = findViewById(R.id.exhibitors_details_contact_section_web)
		infoSectionHeaderView = findViewById(R.id.exhibitors_details_info_section_separator)
		webView = findViewById(R.id.f_exhibitor_details_web_view)
	}

	override fun applyProps(newProps: ExhibitorDetailsViewProps) {
		// Assigned first because buildTopBarTabs, loadLogo and the section builders all read the
		// field rather than newProps.
		props = newProps

		topBarView.applyProps(
			TopBarViewProps(
				tabs = buildTopBarTabs(),
				bgColor = props.customizationColors?.themeColor
			)
		)
		loadLogo(props.exhibitor?.logoUrl)
		nameTextView.text = props.exhibitor?.exhibitorName
		// The booth line is the localized label, a colon, then boothLabels as its string form.
		boothTextView.text = "${resources.getString(R.string.booth_label)}: ${props.exhibitor?.boothLabels}"
		buildContactSection()
		buildInfoSection()
	}

	/**
	 * Always returns three tabs in the fixed order map, visited, favorite, each 60 dp high and
	 * coloured from the customization colors.
	 */
	private fun buildTopBarTabs(): List<TopBarTabViewProps> {
		val tabs = mutableListOf<TopBarTabViewProps>()

		// SECTION MAP IT TAB //
		//region -MAP IT TAB PROPS-
		val mapTabTitle = resources.getString(R.string.map_it_tab_title)
		val mapTabIcon = ContextCompat.getDrawable(context, R.drawable.ic_location_marker)
		mapTabIcon?.setTint(
			ContextCompat.getColor(
				context,
				R.color.background_white_100
			)
		)
		// A missing or non-positive mapId disables the tab, e.g. null or 0 gives disabled, 5 gives
		// enabled.
		val hasMap = (props.exhibitor?.mapId ?: 0) > 0
		val mapTabProps = TopBarTabViewProps(
			title = mapTabTitle,
			icon = mapTabIcon,
			iconTag = "ic_map",
			heightDp = 60,
			isEnabled = hasMap,
			textColor = props.customizationColors?.titleColor,
			hintColor = props.customizationColors?.hintColor,
			onTabSelected = { props.openMapPage?.invoke() }
		)
		//endregion -MAP IT TAB PROPS-
		tabs.add(mapTabProps)
		// END SECTION MAP IT TAB //

		// SECTION VISITED TAB //
		//region -VISITED TAB PROPS-
		val visitedTabTitle = resources.getString(R.string.visited_tab_title)

		val visited = props.exhibitor?.isVisited ?: false
		// Only the inactive visited icon is tinted white; the active one keeps its own drawable
		// colours.
		val visitedTabIcon =
			if (visited) ContextCompat.getDrawable(context, R.drawable.ic_visited_active)
			else ContextCompat.getDrawable(context, R.drawable.ic_visited).apply {
				this?.setTint(
					ContextCompat.getColor(
						context,
						R.color.background_white_100
					)
				)
			}
		// The tag records which state's icon is shown, since the drawable itself does not.
		val visitedIconStringName = if (visited) "ic_visited_filled" else "ic_visited_empty"

		// Tapping passes props.exhibitor with `!!`, so the exhibitor must be set whenever this tab
		// can be tapped; the same holds for the favorite tab.
		val visitedTabProps = TopBarTabViewProps(
			title = visitedTabTitle,
			icon = visitedTabIcon,
			iconTag = visitedIconStringName,
			heightDp = 60,
			textColor = props.customizationColors?.titleColor,
			hintColor = props.customizationColors?.hintColor,
			onTabSelected = { props.toggleVisited?.invoke(props.exhibitor!!) }
		)
		//endregion -VISITED TAB PROPS-
		tabs.add(visitedTabProps)
		// END SECTION VISITED TAB //

		// SECTION FAVORITE TAB //
		//region -FAVORITE TAB PROPS-
		val favoriteTabTitle = resources.getString(R.string.favorite_tab_title)

		val favorite = props.exhibitor?.isFavorite ?: false
		// Both favorite icons are tinted white, unlike the visited pair.
		val favoriteTabIcon =
			if (favorite) ContextCompat.getDrawable(context, R.drawable.ic_star_filled).apply {
				this?.setTint(
					ContextCompat.getColor(
						context,
						R.color.background_white_100
					)
				)
			} else ContextCompat.getDrawable(context, R.drawable.ic_star).apply {
				this?.setTint(
					ContextCompat.getColor(
						context,
						R.color.background_white_100
					)
				)
			}

		val favoriteIconStringName = if (favorite) "ic_favorite_filled" else "ic_favorite_empty"

		val favoriteTabProps = TopBarTabViewProps(
			title = favoriteTabTitle,
			icon = favoriteTabIcon,
			iconTag = favoriteIconStringName,
			heightDp = 60,
			textColor = props.customizationColors?.titleColor,
			hintColor = props.customizationColors?.hintColor,
			onTabSelected = { props.toggleFavorite?.invoke(props.exhibitor!!) }
		)
		//endregion -FAVORITE TAB PROPS-
		tabs.add(favoriteTabProps)
		// END SECTION FAVORITE TAB //

		return tabs
	}

	/**
	 * Leaves everything as it is when there is no exhibitor or when phone, email and site URL are
	 * all null or empty.
	 */
	private fun buildContactSection() {
		val exhibitor = props.exhibitor ?: return

		if (exhibitor.phone.isNullOrEmpty() && exhibitor.email.isNullOrEmpty() && exhibitor.siteUrl.isNullOrEmpty()) {
			return
		}

		// A row shows only when its value is non-empty and its contactViewSetting flag is on; the
		// separator appears if at least one row does.
		if (!exhibitor.phone.isNullOrEmpty() && props.contactViewSetting.showExhibitorPhone) {
			phoneTextView.text = exhibitor.phone
			phoneContainer.visibility = View.VISIBLE
			contactSectionSeparator.visibility = View.VISIBLE
		}

		if (!exhibitor.email.isNullOrEmpty() && props.contactViewSetting.showExhibitorEmail) {
			emailTextView.text = exhibitor.email
			emailContainer.visibility = View.VISIBLE
			contactSectionSeparator.visibility = View.VISIBLE
		}

		// url is non-null exactly when siteUrl is non-empty; the row then shows the raw siteUrl
		// text, not the parsed form.
		val url =
			if (!exhibitor.siteUrl.isNullOrEmpty()) Uri.parse(exhibitor.siteUrl) else null

		if (url != null && props.contactViewSetting.showExhibitorUrl) {
			webTextView.text = exhibitor.siteUrl
			webContainer.visibility = View.VISIBLE
			contactSectionSeparator.visibility = View.VISIBLE
		}
	}

	private fun buildInfoSection() {
		// The helper decides whether the HTML counts as present; without it, the header and web
		// view are left untouched.
		val isDetailedHTMLExist = ExhibitorDetailsViewHelper.isDetailedHTMLExist(props.exhibitor?.detailedHTML)

		if (!isDetailedHTMLExist) {
			return
		}

		infoSectionHeaderView.visibility = View.VISIBLE
		// The HTML is styled with mobile.css from the app's assets, and link taps go to
		// props.openUrl.
		webView.applyProps(
				CustomWebViewProps(
				htmlString = props.exhibitor?.detailedHTML,
				styleSheetFileName = "mobile.css",
				styleSheetFilePath = "file:///android_asset/",
				handleUrl = props.openUrl
			)
		)
	}

	/**
	 * A null or empty URL returns without touching the logo's visibility or starting a load.
	 */
	private fun loadLogo(logoUrl: String?) {
		if (logoUrl.isNullOrEmpty()) {
			return
		}

		// Hide the logo when it can't be loaded
		val listener: RequestListener<Drawable> =
			fetcherFactory.getDrawableCallbackHandler(
				onSuccess = {},
				onError = {
					logoImage.visibility = View.GONE
				}
			)

		// Fit-center scaling with every cache level on disk; the listener's onError hides the logo
		// if loading fails.
		fetcher
			.load(logoUrl)
			.apply(
				RequestOptions.fitCenterTransform()
					.diskCacheStrategy(DiskCacheStrategy.ALL)
			)
			.listener(listener)
			.into(logoImage)

		// Shown right after the load starts, so a failed load shows the view briefly until onError
		// sets it GONE.
		logoImage.visibility = View.VISIBLE
	}
}
