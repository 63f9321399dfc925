/*
 * Shows the details of one event session: the title, date, time and room rows, an optional HTML
 * description, and a top bar with Favorite, Map It and Rate tabs. Each constructor inflates the
 * same layout into this view. bindView then looks up the child views, and applyProps stores the
 * new props and refreshes every section from them. bindView must run before the first applyProps,
 * because the child fields are lateinit and reading them earlier throws. The user actions
 * (favorite, map, rate, open URL) are not handled here; they are passed out through callbacks held
 * in the props.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.sessionDetails.sessionDetailsView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.presentation.ICustomView
import com.dradavia.personifyevents.presentation.components.customWebView.CustomWebView
import com.dradavia.personifyevents.presentation.components.customWebView.CustomWebViewProps
import com.dradavia.personifyevents.presentation.components.topBar.TopBarView
import com.dradavia.personifyevents.presentation.components.topBar.TopBarViewProps
import com.dradavia.personifyevents.presentation.components.topBar.tab.TopBarTabViewProps
import com.dradavia.personifyevents.utils.IconsHelper

class SessionDetailsView : LinearLayout, ICustomView<SessionDetailsViewProps> {
    /**
     * Holds empty defaults until the first applyProps. The tab click lambdas read this field when
     * they run, not when the tabs were built, so a click acts on the most recently applied props.
     */
    private var props = SessionDetailsViewProps()

    /**
     * These views are assigned only in bindView and stay uninitialized until then.
     */
    private lateinit var topBarView: TopBarView
    private lateinit var nameTextView: TextView
    private lateinit var dateTextView: TextView
    private lateinit var timeTextView: TextView
    private lateinit var roomTextView: TextView
    private lateinit var separator: TextView
    private lateinit var webView: CustomWebView

    /**
     * Inflating with this view as the root attaches the layout's children directly to this
     * LinearLayout, which is what lets bindView find them by id.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.a_event_details_f_sessions_session_details_view, this)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.a_event_details_f_sessions_session_details_view, this)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(context, attributeSet, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.a_event_details_f_sessions_session_details_view, this)
    }

    /**
     * Sets/injects all properties coming from the component XML
     */
    override fun bindView() {
        topBarView = findViewById(R.id.session_details_view_top_bar)
        // The top bar must bind its own children here, because applyProps calls
        // topBarView.applyProps and that needs them.
        topBarView.bindView()
        nameTextView = findViewById(R.id.session_details_view_name)
        dateTextView = findViewById(R.id.session_details_view_date)
        timeTextView = findViewById(R.id.session_details_view_time)
        roomTextView = findViewById(R.id.session_details_view_room)
        separator = findViewById(R.id.session_details_view_section_separator)
        webView = findViewById(R.id.f_session_details_web_view)
    }

    /**
     * Injects the given properties into the private properties and apply the settings on the component
     * @param newProps properties to be applied
     */
    override fun applyProps(newProps: SessionDetailsViewProps) {
        // This assignment must come first, because buildTopBarTabs and buildWebContent read the
        // field rather than take a parameter.
        props = newProps

        topBarView.applyProps(
            TopBarViewProps(
                tabs = buildTopBarTabs(),
                bgColor = props.customizationColors?.themeColor
            )
        )

        showTitle(props)
        showDate(props)
        showTime(props)
        showRoom(props)
        buildWebContent()
    }

    /**
     * Implement visibility and content of title TextView.
     */
    private fun showTitle(props: SessionDetailsViewProps) {
        // The title row is hidden when the session is null, its title is null, or the title is "".
        // A title made only of spaces is still shown.
        if (props.session?.title.isNullOrEmpty()) {
            nameTextView.visibility = View.GONE
        } else {
            nameTextView.text = props.session?.title
            nameTextView.visibility = View.VISIBLE
        }
    }

    /**
     * Implement visibility, icon (drawables start) and content of date TextView.
     */
    private fun showDate(props: SessionDetailsViewProps) {
        if (props.session?.sessionDate.isNullOrEmpty()) {
            dateTextView.visibility = View.GONE
        } else {
            val iconDrawable = IconsHelper.getFontAwesomeIcon(
                context = context,
                icon = "fa-calendar-week",
                size = 16,
                color = ContextCompat.getColor(context, R.color.black_opacity_50)
            )
            // The icon goes in the relative start slot, which is the left edge in left-to-right
            // layouts and the right edge in right-to-left ones. compoundDrawablePadding is given
            // in pixels, not dp.
            dateTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(iconDrawable, null, null, null)
            dateTextView.compoundDrawablePadding = 16
            dateTextView.text = props.session?.sessionDate
            dateTextView.visibility = View.VISIBLE
        }
    }

    /**
     * Implement visibility, icon (drawables start) and content of time TextView.
     */
    private fun showTime(props: SessionDetailsViewProps) {
        // Both ends of the time range are required. For example, start "10:00" and end "11:00"
        // give "10:00 - 11:00", while a missing end hides the whole row.
        if (props.session?.startTime.isNullOrEmpty() || props.session?.endTime.isNullOrEmpty()) {
            timeTextView.visibility = View.GONE
        } else {
            val time = "${props.session?.startTime} - ${props.session?.endTime}"
            val iconDrawable = IconsHelper.getFontAwesomeIcon(
                context = context,
                icon = "fa-clock",
                size = 16,
                color = ContextCompat.getColor(context, R.color.black_opacity_50)
            )
            timeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(iconDrawable, null, null, null)
            timeTextView.compoundDrawablePadding = 16
            timeTextView.text = time
            timeTextView.visibility = View.VISIBLE
        }
    }

    /**
     * Implement visibility and content of room TextView.
     */
    private fun showRoom(props: SessionDetailsViewProps) {
        if (!props.session?.roomNumber.isNullOrEmpty()) {
            // The text is built from the localized room label followed by the room number. For
            // example, roomNumber "B12" produces the label, a colon, a space and then "B12".
            val roomText = "${context.resources.getString(R.string.room)}: ${props.session?.roomNumber}"
            roomTextView.text = roomText
            roomTextView.visibility = View.VISIBLE
        } else {
            roomTextView.visibility = View.GONE
        }
    }

    /**
     * Implement visibility and content of WebView.
     */
    private fun buildWebContent() {
        // When there is no HTML, this returns without touching the separator or the web view.
        // Their visibility then comes from the layout or from an earlier applyProps call.
        if (props.session?.detailHtml.isNullOrEmpty()) return
        separator.visibility = View.VISIBLE
        webView.visibility = View.VISIBLE
        // Links tapped inside the page are passed to the openUrl callback. The stylesheet file
        // name and its asset folder path are given here as two separate values.
        webView.applyProps(
            CustomWebViewProps(
                htmlString = props.session?.detailHtml,
                styleSheetFileName = "mobile.css",
                styleSheetFilePath = "file:///android_asset/",
                handleUrl = props.openUrl
            )
        )

    }

    /**
     * Creates a list of all tabs to build the top bar on which it defines if the given tab is available and its
     * click action
     * @return list of [TopBarTabViewProps]
     */
    private fun buildTopBarTabs(): List<TopBarTabViewProps> {
        // The tabs are built in a fixed order: Favorite, Map It, Rate. Map It is enabled only when
        // mapId is above 0, so a null mapId becomes 0 and disables it. Rate is enabled only when a
        // rateSession callback is set. Favorite sets no isEnabled value, so it uses the default of
        // TopBarTabViewProps. Both the Favorite and Map It actions force-unwrap the session when
        // clicked.
        return listOf(
            // Favorite
            TopBarTabViewProps(
                title = resources.getString(R.string.favorite_tab_title),
                icon = ContextCompat.getDrawable(
                    context,
                    if (props.session?.isFavorite == true) R.drawable.ic_star_filled else R.drawable.ic_star
                ).apply {
                    // The filled or outlined star is chosen from isFavorite, and the null-safe
                    // call lets a missing drawable pass through untinted. The Rate icon, unlike
                    // the other two, is never tinted.
                    this?.setTint(ContextCompat.getColor(context, R.color.background_white_100))
                },
                heightDp = 60,
                textColor = props.customizationColors?.titleColor,
                hintColor = props.customizationColors?.hintColor,
                onTabSelected = {
                    props.toggleFavorite?.invoke(props.session!!)
                }
            ),
            // Map It
            TopBarTabViewProps(
                title = resources.getString(R.string.map_it_tab_title),
                icon = ContextCompat.getDrawable(context, R.drawable.ic_location_marker)?.apply {
                    // Tints the marker icon with the same white as the star. The safe call above
                    // skips tinting when the drawable is missing.
                    setTint(ContextCompat.getColor(context, R.color.background_white_100))
                },
                heightDp = 60,
                isEnabled = (props.session?.mapId ?: 0) > 0,
                textColor = props.customizationColors?.titleColor,
                hintColor = props.customizationColors?.hintColor,
                onTabSelected = {
                    props.openMapPage?.invoke(props.session!!)
                }
            ),
            // Rate
            TopBarTabViewProps(
                title = resources.getString(R.string.rate_tab_title),
                icon = ContextCompat.getDrawable(context, R.drawable.ic_rate),
                heightDp = 60,
                isEnabled = props.rateSession != null,
                textColor = props.customizationColors?.titleColor,
                hintColor = props.customizationColors?.hintColor,
                onTabSelected = {
                    props.rateSession?.invoke()
                }
            )
        )
    }
}
