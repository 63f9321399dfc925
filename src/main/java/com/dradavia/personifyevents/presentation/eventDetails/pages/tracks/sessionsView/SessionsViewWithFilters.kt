/*
 * Shows an event's sessions grouped by day, with a horizontal row of radio buttons that chooses
 * which day's sessions the list holds, or an empty-state message in place of the list. A
 * constructor inflates the layout, and bindView must then run before applyProps, because it
 * assigns the lateinit child views. applyProps chooses the loading, empty or list state. The list
 * state rebuilds one radio button per date key, and the group's checked-change listener is what
 * fills the adapter with that day's sessions. selectedDate and scrollPosition persist across
 * applyProps calls and tie the checked button to the scroll position of the button row.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.tracks.sessionsView

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.business.eventDetails.EventCustomization
import com.dradavia.personifyevents.business.eventDetails.tracks.TracksHelper
import com.dradavia.personifyevents.database.eventData.sessions.Session
import com.dradavia.personifyevents.presentation.ICustomView
import com.dradavia.personifyevents.presentation.components.emptyState.EmptyStateView
import com.dradavia.personifyevents.presentation.components.emptyState.EmptyStateViewProps
import com.dradavia.personifyevents.utils.getStyledRadioButton
import com.lanreren.appformembers.Utils.Extensions.asString
import com.lanreren.appformembers.Utils.Extensions.getCurrentDate
import com.lanreren.appformembers.Utils.Extensions.getDateNearest

class SessionsViewWithFilters : LinearLayout, ICustomView<SessionsViewProps> {
    /**
     * Holds defaults until applyProps replaces them. The scroll and session callbacks read this
     * field, so they always see the latest props.
     */
    private var props = SessionsViewProps();

    private lateinit var sessionsList: RecyclerView
    private val sessionsListAdapter = SessionsListAdapter()

    private lateinit var emptyState: EmptyStateView

    private lateinit var sessionDateButtonsGroup: RadioGroup
    /**
     * Keys are the button labels. The checked-change listener looks up sessions by the checked
     * button's text, so each key must equal its button's text.
     */
    private lateinit var sessionDatesMap: Map<String, List<Session>>
    private lateinit var dateButtonsGroupScroll: HorizontalScrollView;

    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.a_event_details_f_sessions_list, this)
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.a_event_details_f_sessions_list, this)
    }
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.a_event_details_f_sessions_list, this)
    }

    override fun bindView() {
        sessionsList = findViewById(R.id.a_event_details_f_sessions_list)
        sessionsList.layoutManager = LinearLayoutManager(sessionsList.context)
        sessionsList.adapter = sessionsListAdapter
        sessionsList.hasFixedSize()
        // Every scroll-state change, such as the start of a drag, settling or going idle, calls
        // onScroll if it is set.
        sessionsList.addOnScrollListener(object: RecyclerView.OnScrollListener()
        { override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            props.onScroll?.let { it() }
        }
        })

        emptyState = findViewById(R.id.event_details_f_sessions_list_empty_state);
        emptyState.bindView();

        sessionDateButtonsGroup = findViewById(R.id.sessionDateButtonsGroup)
        dateButtonsGroupScroll = findViewById(R.id.dateButtonsGroupScroll)
    }

    override fun applyProps(newProps: SessionsViewProps) {
        this.props = newProps;

        // The null check comes first so that loading is told apart from an empty result. For
        // example, an empty list with query "abc" shows "No sessions found", and the same list
        // with an empty query shows "No sessions".
        when {
            newProps.sessions == null -> {
                showEmptyState("Loading...")
            }
            (props.sessions.isNullOrEmpty() && newProps.query.isEmpty()) -> {
                showEmptyState("No sessions")
            }
            (props.sessions.isNullOrEmpty() && newProps.query.isNotEmpty()) -> {
                showEmptyState("No sessions found")
            }
            props.sessions?.isNotEmpty() ?: false -> {
                showSessionsState(newProps)
            }
        }
    }

    /**
     * selectedDate is a formatted label. scrollPosition holds a button's view id after
     * addSessionDateButtons, or a child index after the checked-change listener, depending on
     * which one wrote it last.
     */
    private var selectedDate = ""
    private var scrollPosition = 0
    private fun showEmptyState(text: String) {
        this.sessionsList.visibility = View.GONE
        this.emptyState.visibility = View.VISIBLE
        this.emptyState.applyProps(EmptyStateViewProps(text))
    }

    private fun showSessionsState(props: SessionsViewProps) {
        this.emptyState.visibility = View.GONE
        this.sessionsList.visibility = View.VISIBLE

        selectedDate = props.selectedDate
        // Dates are compared as "EEEE\nMMM d" labels, with the weekday name on one line and the
        // month and day on the next. A selectedDate in any other form never matches and is
        // replaced below.
        val sessionDates = TracksHelper.getSessionDates(props.sessions)
        // Without a selected date, pick the one nearest to today, or the last one
        if (sessionDates.none { it.asString("EEEE\nMMM d") == selectedDate } && sessionDates.any()) {
            selectedDate = (getCurrentDate()?.let { sessionDates.getDateNearest(it).asString("EEEE\nMMM d") }
                ?: sessionDates[sessionDates.size - 1].asString("EEEE\nMMM d"))
        }

        sessionDatesMap = TracksHelper.buildSessionDatesMap(props.sessions) ?: emptyMap()

        if (sessionDatesMap.isNotEmpty()) {
            addSessionDateButtons(props.customization, sessionDatesMap)
            // The listener is set again on each call. It records the checked button's index,
            // reports the label to onDateSelected and replaces the adapter items with that date's
            // sessions. A label that is missing from the map yields an empty list.
            sessionDateButtonsGroup.setOnCheckedChangeListener { group, checkedId ->
                val radioButton = group.findViewById<RadioButton>(checkedId)
                val date = radioButton?.text
                scrollPosition = group.indexOfChild(group.findViewById(checkedId))
                selectedDate = date.toString();
                props.onDateSelected?.let{
                    it( date.toString())
                }

                val items = mutableListOf<SessionsListItemProps>()
                val selectedSessions = sessionDatesMap[date];
                selectedSessions?.forEach {
                    items.add(
                        SessionsListItemProps(
                            it,
                            props.customization?.themeColor,
                            this.props.onSelectSession,
                            this.props.toggleFavorite
                        )
                    )
                }

                this.sessionsListAdapter.applyProps(
                    SessionsListAdapterProps(
                        items
                    )
                )
            }

            // check receives the id stored by addSessionDateButtons. When the checked button
            // changes, the listener runs first and swaps scrollPosition for the child index, which
            // is the value scrollToSelectedDate then receives.
            sessionDateButtonsGroup.check(scrollPosition)
            scrollToSelectedDate(scrollPosition)
        }
    }

    private fun addSessionDateButtons(customization: EventCustomization?, sessionDates: Map<String, List<Session>>) {
        // Remove existing date buttons so they are rebuilt for the current content.
        if (sessionDateButtonsGroup.childCount > 0)
        {
            sessionDateButtonsGroup.removeAllViews()
        }

        for (entry in sessionDates.entries)
        {
            // Builds a styled button for each key in map order, so the row's child order follows
            // the map's iteration order.
            if (entry.key != null) {
                val radioButton =
                    context.getStyledRadioButton(customization, R.drawable.radio_button_bg)
                radioButton.text = entry.key;
                sessionDateButtonsGroup.addView(radioButton)

                // For the button whose text equals selectedDate, this stores its view id, not its
                // index, for the check call, and reports the date to onDateSelected.
                if (selectedDate == radioButton.text) {
                    scrollPosition = radioButton.id
                    props.onDateSelected?.let { it(selectedDate) }
                }
            }
        }
    }

    private fun scrollToSelectedDate(scrollPosition:Int) {
        // Posting defers the work until the new buttons have been laid out, so that their bounds
        // are known.
        dateButtonsGroupScroll.post{
            try
            {
                val r = Rect()
                dateButtonsGroupScroll.getHitRect(r)
                // Tests whether the button after the selected one is visible inside the scroll
                // view. If it is not, the row scrolls fully left for index 0, or so that the
                // selected button's right edge is reached. For example, with 5 buttons and index
                // 4, getChildAt(5) returns null and the call throws, which is handled by the catch
                // below.
                if (!sessionDateButtonsGroup.getChildAt(scrollPosition + 1).getLocalVisibleRect(r)){
                    if(scrollPosition == 0){  dateButtonsGroupScroll.fullScroll(View.FOCUS_LEFT) }
                    else {dateButtonsGroupScroll.smoothScrollTo(sessionDateButtonsGroup.getChildAt(scrollPosition).right, 0); }
                }
            }
            catch (e:NullPointerException ) {
                // No button after the selected one: scroll to the end
                dateButtonsGroupScroll.fullScroll(View.FOCUS_RIGHT)
            }
        }
    }


}
