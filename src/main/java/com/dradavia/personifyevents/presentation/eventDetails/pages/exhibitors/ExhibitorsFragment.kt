/*
 * Shows an event's exhibitors, either as a list of exhibitors or, when opened with a category
 * argument, as a category list. It reads three store states: ExhibitorsState, FilterState and
 * EventDetailsState. On attach it requests any data still missing and pushes bundle arguments into
 * the store with synchronous actions. onStart subscribes updateView to the exhibitors and filter
 * states, so each change re-renders the list that matches the checked chip, narrowed by the search
 * query. The "Load" analytics event is sent once per list for each start, tracked by loadSentForId
 * and cleared in onStop.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.exhibitors

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.business.analytics.AnalyticsAction
import com.dradavia.personifyevents.business.analytics.detail
import com.dradavia.personifyevents.business.eventDetails.EventCustomization
import com.dradavia.personifyevents.business.eventDetails.EventDetailsState
import com.dradavia.personifyevents.business.eventDetails.ExhibitorsAction
import com.dradavia.personifyevents.business.eventDetails.ExhibitorsState
import com.dradavia.personifyevents.business.eventDetails.exhibitors.filter.FilterState
import com.dradavia.personifyevents.business.eventDetails.exhibitors.filter.model.FilterHelper
import com.dradavia.personifyevents.business.eventDetails.exhibitors.model.ExhibitorPref
import com.dradavia.personifyevents.business.eventDetails.exhibitors.model.ExhibitorsHelper
import com.dradavia.personifyevents.database.eventData.exhibitors.Exhibitor
import com.dradavia.personifyevents.presentation.analytics.AnalyticEvent
import com.dradavia.personifyevents.presentation.eventDetails.EventDetailsBaseFragment
import com.dradavia.personifyevents.presentation.eventDetails.pages.exhibitorDetails.ExhibitorDetailsFragment
import com.dradavia.personifyevents.presentation.eventDetails.pages.exhibitors.view.ExhibitorsListView
import com.dradavia.personifyevents.presentation.eventDetails.pages.exhibitors.view.ExhibitorsListViewProps
import com.dradavia.personifyevents.presentation.eventDetails.pages.exhibitors.view.categories.ExhibitorCategoryListView
import com.dradavia.personifyevents.presentation.eventDetails.pages.exhibitors.view.categories.ExhibitorCategoryListViewProps
import com.dradavia.personifyevents.utils.F
import com.dradavia.personifyevents.utils.IconsHelper
import com.dradavia.personifyevents.utils.getStyledChip
import com.dradavia.personifyevents.utils.redux.ActionDispatcher
import com.dradavia.personifyevents.utils.redux.IStateKey
import com.dradavia.personifyevents.utils.redux.Store
import com.dradavia.personifyevents.utils.setIcons
import org.kodein.di.generic.instance

class ExhibitorsFragment : EventDetailsBaseFragment() {
    private lateinit var exhibitorsListView: ExhibitorsListView
    private lateinit var categoryListView: ExhibitorCategoryListView
    private lateinit var contentView: FrameLayout

    private lateinit var filterActionChip: Chip
    private lateinit var favoritesActionChip: Chip
    private lateinit var featuredActionChip: Chip
    private lateinit var actionChipGroup: ChipGroup

    /**
     * Resolved while the fragment is being constructed, so the service locator must already be set
     * up or the `!!` throws before any lifecycle call.
     */
    private val store: Store = F.serviceLocator!!.instance()
    private val exhibitorsState: ExhibitorsState
    private val filterState: FilterState
    private val eventDetailsState: EventDetailsState
    /**
     * The `!!` throws when no event is selected; only loadData reads this, and only when
     * exhibitors are still null.
     */
    private val eventId: Int
        get() = eventDetailsState.eventId!!

    /**
     * A main-looper handler used to debounce typing; removeCallbacksAndMessages(null) clears every
     * pending post on it, which here means only the queued search.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * View.NO_ID means no chip is checked, which updateExhibitors treats as the full list; the
     * value survives onStop so onResume restores the same list.
     */
    private var actionCheckedId: Int = View.NO_ID
    // The list whose 'Load' analytics event was sent since the page started, so refreshing it doesn't send it again
    private var loadSentForId: Int? = null

    // A link to a category or sub-category opens the page on the categories instead of the A-Z list
    private val showsCategories: Boolean
        get() = arguments?.run { containsKey(BundleKey.ExhibitorsCategoryId.key) || containsKey(BundleKey.ExhibitorsSubCategoryId.key) } == true

    enum class BundleKey(val key: String) {
        ExhibitorsSearchQuery("ExhibitorsSearchQuery"),
        ExhibitorsCategoryId("ExhibitorsCategoryId"),
        ExhibitorsSubCategoryId("ExhibitorsSubCategoryId")
    }

    /**
     * Each lookup throws if no reducer is registered for that state class, and the cast assumes
     * the reducer's obtainState returns that exact type.
     */
    init {
        this.exhibitorsState = (store.reducers[ExhibitorsState::class]?.obtainState()
            ?: throw Exception("can't find state")) as ExhibitorsState
        this.filterState = (store.reducers[FilterState::class]?.obtainState()
            ?: throw Exception("can't find state")) as FilterState
        this.eventDetailsState = (store.reducers[EventDetailsState::class]?.obtainState()
            ?: throw Exception("can't find state")) as EventDetailsState
    }

    /**
     * onAttach runs before onCreateView, so the chips created here exist when bindView adds them
     * to the group. The query is written to the store synchronously here, before onStart, which
     * reads exhibitorsState.searchQuery in setupSearch.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        loadData()

        arguments?.run {
            if (containsKey(BundleKey.ExhibitorsSearchQuery.key)) {
                // getString with a default yields "" when the key is present but holds null.
                search(getString(BundleKey.ExhibitorsSearchQuery.key, ""))
            }

            if (containsKey(BundleKey.ExhibitorsCategoryId.key)) {
                ActionDispatcher.emitSync(
                    ExhibitorsAction.SET_INITIAL_CATEGORY_ID,
                    getInt(BundleKey.ExhibitorsCategoryId.key)
                )
            }

            if (containsKey(BundleKey.ExhibitorsSubCategoryId.key)) {
                ActionDispatcher.emitSync(
                    ExhibitorsAction.SET_INITIAL_SUB_CATEGORY_ID,
                    getInt(BundleKey.ExhibitorsSubCategoryId.key)
                )
            }
        }

        createActionChips()
    }

    /**
     * The chips get no id here; the when in updateExhibitors needs each chip's id to be distinct
     * and different from View.NO_ID once the chips sit in the group, or a chip branch would catch
     * the unchecked state.
     */
    private fun createActionChips() {
        filterActionChip = requireContext().getStyledChip(eventDetailsState.customization)
        filterActionChip.text = getString(R.string.exhibitor_action_filter)
        filterActionChip.setIcons(requireContext(), R.drawable.ic_baseline_filter)

        favoritesActionChip = requireContext().getStyledChip(eventDetailsState.customization)
        favoritesActionChip.text = getString(R.string.exhibitor_action_favorites)
        favoritesActionChip.setIcons(requireContext(), R.drawable.ic_baseline_star)

        // The featured chip uses a font icon of size 24 tinted with the white background colour
        // instead of a drawable resource.
        val diamond = IconsHelper.getFontAwesomeIcon(requireContext(), "fa-certificate", 24, null)
        diamond.setTint(ContextCompat.getColor(requireContext(), R.color.background_white_100))
        featuredActionChip = requireContext().getStyledChip(eventDetailsState.customization)
        featuredActionChip.text = getString(R.string.exhibitor_action_featured)
        featuredActionChip.setIcons(requireContext(), diamond)
    }

    /**
     * The order of these calls is the order the chips appear in the group.
     */
    private fun addActionChips() {
        actionChipGroup.addView(filterActionChip)
        actionChipGroup.addView(favoritesActionChip)
        actionChipGroup.addView(featuredActionChip)
    }

    /**
     * Subscribing before updateView means no state change is missed between the first render and
     * the subscription.
     */
    override fun onStart() {
        super.onStart()
        exhibitorsState.subscribe(this::updateView)
        filterState.subscribe(this::updateView)

        setupSearch()
        updateView()
    }

    override fun onStop() {
        super.onStop()
        exhibitorsState.unsubscribe(this::updateView)
        filterState.unsubscribe(this::updateView)
        // Clearing this makes the next updateExhibitors see a new load, so returning to the page
        // sends "Load" again for the current list.
        loadSentForId = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.a_event_details_f_exhibitors, container, false).also { bindView(it) }
    }

    /**
     * The exhibitors list is always added but hidden in category mode. categoryListView is only
     * initialised when showsCategories is true, and updateCategories runs under the same
     * condition, so the lateinit field is never read uninitialised.
     */
    private fun bindView(root: View) {
        exhibitorsListView = ExhibitorsListView(requireContext())
        exhibitorsListView.bindView()

        contentView = root.findViewById(R.id.content)
        contentView.addView(exhibitorsListView)
        if (showsCategories) {
            exhibitorsListView.visibility = View.GONE
            categoryListView = ExhibitorCategoryListView(requireContext()).also { it.bindView() }
            contentView.addView(categoryListView)
        }

        actionChipGroup = root.findViewById(R.id.filterButtonsGroup)
        addActionChips()
    }


    /**
     * The chips are created once in onAttach and reused. A View can have only one parent, so they
     * must leave the old group before a recreated view adds them again.
     */
    override fun onDestroyView() {
        if (actionChipGroup.childCount > 0) {
            actionChipGroup.removeAllViews()
        }
        super.onDestroyView()
    }

    private fun sendAnalytics(category: String) {
        ActionDispatcher.emit(
            AnalyticsAction.TRACK_EVENT,
            AnalyticEvent("Load", null, category, "ExhibitorList")
        )
    }


    /**
     * Non-empty text is searched 400 ms after the last keystroke: typing "a" then "ab" quickly
     * cancels the "a" post and searches "ab" once. Clearing the text searches "" at once.
     */
    private fun setupSearch() {
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning true consumes the submit, because the search already ran on text change;
            // only the keyboard is hidden.
            override fun onQueryTextSubmit(query: String?): Boolean {
                hideSearchKeyboard()
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                if (!newText.isNullOrEmpty()) {
                    handler.removeCallbacksAndMessages(null)
                    handler.postDelayed({
                        search(newText)
                    }, 400)
                } else {
                    // Drop a pending delayed search so it can't overwrite the cleared query
                    handler.removeCallbacksAndMessages(null)
                    search("")
                }

                // Returning false leaves the SearchView's own handling of the change in place.
                return false
            }
        })

        // Hands the query held in the store to the inherited setupSearch overload.
        setupSearch(exhibitorsState.searchQuery)
    }

    /**
     * Re-renders with the remembered chip, which also re-checks that chip in the group.
     */
    override fun onResume() {
        super.onResume()

        updateExhibitors(actionCheckedId)
    }

    //region View update
    private fun updateView(key: IStateKey? = null) {
        updateExhibitors(actionCheckedId)

        // A null exhibitor list counts as empty, so the chips stay hidden until data arrives, and
        // they are always hidden in category mode.
        val hasExhibitors = (exhibitorsState.exhibitors ?: emptyList()).isNotEmpty()
        setActionChipsVisibility(hasExhibitors && !showsCategories)
        if (showsCategories) updateCategories()
        // The listener is replaced on every update rather than stacked; isOnChecked = true marks
        // changes that come through the group, so only those open the filter page.
        actionChipGroup.setOnCheckedChangeListener { group, checkedId ->
            updateExhibitors(checkedId, true)
        }

    }
    //endregion

    private fun updateCategories() {
        // The category view gets exhibitors already narrowed by the query, plus the initial
        // category ids that onAttach stored from the arguments.
        categoryListView.applyProps(
            ExhibitorCategoryListViewProps(
                ExhibitorsHelper.filterExhibitors(exhibitorsState.exhibitors, exhibitorsState.searchQuery),
                exhibitorsState.categories,
                exhibitorsState.initialCategoryId,
                exhibitorsState.initialSubCategoryId,
                exhibitorsState.searchQuery,
                eventDetailsState.customization,
                this::navigateExhibitorToDetails,
                this::toggleExhibitorFavorite,
                this::onViewScroll
            )
        )
    }

    private fun setActionChipsVisibility(hasExhibitors: Boolean) {
        if (hasExhibitors) {
            actionChipGroup.visibility = View.VISIBLE
        } else {
            actionChipGroup.visibility = View.GONE
        }
    }

    /**
     * isNewLoad compares against the last list rendered. Example: after a start loadSentForId is
     * null and actionId is NO_ID, so the first call sends "ExhibitorList". A later state change
     * with NO_ID finds 'NO_ID == NO_ID' and sends nothing. Checking favorites then sends
     * "MyExhibitors". The filter and featured branches send no Load event.
     */
    private fun updateExhibitors(actionId: Int, isOnChecked: Boolean = false) {
        val isNewLoad = loadSentForId != actionId
        loadSentForId = actionId
        actionCheckedId = actionId
        // Keeps the group's checked chip in step with actionId when the call comes from onResume
        // or a state change rather than a tap.
        actionChipGroup.check(actionId);
        when (actionId) {
            filterActionChip.id -> {
                // The filter page opens only on a check change; re-renders from state changes only
                // rebuild the filtered list.
                if (isOnChecked) {
                    openFilterSetting()
                }
                updateFilteredExhibitorsList(
                    exhibitorsState.exhibitors,
                    exhibitorsState.searchQuery,
                    eventDetailsState.customization
                )
            }
            favoritesActionChip.id -> {
                if (isNewLoad) sendAnalytics("MyExhibitors")
                updateFavoriteExhibitorsList(
                    exhibitorsState.exhibitors,
                    exhibitorsState.searchQuery,
                    eventDetailsState.customization
                )
            }
            featuredActionChip.id -> {
                updateFeaturedExhibitorList(
                    exhibitorsState.exhibitors,
                    exhibitorsState.searchQuery,
                    eventDetailsState.customization
                )
            }
            else -> {
                if (isNewLoad) sendAnalytics("ExhibitorList")
                updateExhibitorsList(
                    exhibitorsState.exhibitors,
                    exhibitorsState.searchQuery,
                    eventDetailsState.customization
                )
            }
        }
    }

    /**
     * Opens the filter settings page with no arguments; the filters it edits live in FilterState,
     * which this fragment is subscribed to.
     */
    private fun openFilterSetting() {
        val bundle = bundleOf()
        rootActivity.activatePage(R.id.a_event_details_nav_exhibitors_filter, bundle)
    }


    /**
     * Every list variant ends with the same ExhibitorsHelper.filterExhibitors query step and
     * passes the same three callbacks, so only the source list differs between them.
     */
    private fun updateExhibitorsList(
        exhibitors: List<Exhibitor>?,
        query: String,
        customization: EventCustomization?
    ) {
        exhibitorsListView.applyProps(
            ExhibitorsListViewProps(
                ExhibitorsHelper.filterExhibitors(exhibitors, query),
                query,
                customization,
                this::navigateExhibitorToDetails,
                this::toggleExhibitorFavorite,
                this::onViewScroll
            )
        )
    }

    private fun updateFilteredExhibitorsList(
        exhibitors: List<Exhibitor>?,
        query: String,
        customization: EventCustomization?
    ) {
        // The custom filters are applied first against the categories, and the search query
        // narrows the result afterwards.
        val filteredExhibitors =
            FilterHelper.getCustomFilteredExhibitors(exhibitors, filterState.filters, exhibitorsState.categories)
        exhibitorsListView.applyProps(
            ExhibitorsListViewProps(
                ExhibitorsHelper.filterExhibitors(filteredExhibitors, query), query, customization,
                this::navigateExhibitorToDetails,
                this::toggleExhibitorFavorite,
                this::onViewScroll
            )
        )
    }

    private fun updateFavoriteExhibitorsList(
        exhibitors: List<Exhibitor>?,
        query: String,
        customization: EventCustomization?
    ) {
        // Favourites are picked from the full list before the query is applied, so a search inside
        // favourites never shows non-favourites.
        val favoritesExhibitors = ExhibitorsHelper.getFavoriteExhibitors(exhibitors)
        exhibitorsListView.applyProps(
            ExhibitorsListViewProps(
                ExhibitorsHelper.filterExhibitors(favoritesExhibitors, query),
                query,
                customization,
                this::navigateExhibitorToDetails,
                this::toggleExhibitorFavorite,
                this::onViewScroll
            )
        )
    }

    private fun updateFeaturedExhibitorList(
        exhibitors: List<Exhibitor>?,
        query: String,
        customization: EventCustomization?
    ) {
        // As with favourites, the featured subset is taken first and then narrowed by the query.
        val featuredExhibitors = ExhibitorsHelper.getFeaturedExhibitors(exhibitors)
        exhibitorsListView.applyProps(
            ExhibitorsListViewProps(
                ExhibitorsHelper.filterExhibitors(featuredExhibitors, query),
                query,
                customization,
                this::navigateExhibitorToDetails,
                this::toggleExhibitorFavorite,
                this::onViewScroll
            )
        )
    }

    private fun navigateExhibitorToDetails(exhibitor: Exhibitor) {
        // Only the exhibitor's id is passed; the details page resolves the rest itself.
        val bundle = bundleOf(
            ExhibitorDetailsFragment.BundleKey.ExhibitorId.key to exhibitor.id
        )
        rootActivity.activatePage(R.id.a_event_details_nav_exhibitor_details, bundle)
    }

    /**
     * Sends a pref update that flips the favourite flag and keeps the visited flag. A null
     * isFavorite counts as false, so it becomes true. Nothing is sent when no event is selected.
     */
    private fun toggleExhibitorFavorite(exhibitor: Exhibitor) {
        if (eventDetailsState.eventId != null) {
            ActionDispatcher.emit(
                ExhibitorsAction.EXHIBITOR_PREF_UPDATE,
                ExhibitorPref(
                    eventDetailsState.eventId ?: -1,
                    null,
                    exhibitor.id,
                    !(exhibitor.isFavorite ?: false),
                    exhibitor.isVisited ?: false
                )
            )
        }
    }

    /**
     * Passed to both list views so that scrolling dismisses the search keyboard.
     */
    private fun onViewScroll() {
        hideSearchKeyboard()
    }

    /**
     * Analytics go out for every query, including "", before the query is written synchronously,
     * so the store holds it by the time this returns.
     */
    private fun search(query: String?) {
        sendSearchAnalytics(query)
        ActionDispatcher.emitSync(ExhibitorsAction.SET_SEARCH_QUERY, query)
    }

    private fun sendSearchAnalytics(query: String?) {
        ActionDispatcher.emit(
            AnalyticsAction.TRACK_EVENT,
            AnalyticEvent(
                "Load", null, "ExhibitorSearch",
                detail("ExhibitorSearch", "Keyword", query),
                null, "ExhibitorList"
            )
        )
    }

    /**
     * Only data still null is requested, so re-attaching reuses what the store already holds; the
     * exhibitor request reads eventId, which throws if no event is selected.
     */
    private fun loadData() {
        if (exhibitorsState.exhibitors == null) {
            ActionDispatcher.emit(ExhibitorsAction.OBTAIN_EXHIBITORS, eventId)
        }

        if (exhibitorsState.categories == null) {
            ActionDispatcher.emit(ExhibitorsAction.OBTAIN_EXHIBITOR_CATEGORIES)
        }
    }

}
