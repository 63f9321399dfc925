/*
 * Shared base for event-detail pages shown as bottom-sheet dialog fragments inside
 * EventDetailsActivity. On attach it casts the host context to EventDetailsActivity and looks up
 * that activity's app bar, tab layout, search view and clear action, so these lateinit fields can
 * only be used after onAttach. Each start resets this shared chrome: app bar elevation, hidden and
 * emptied tabs, and a hidden clear action. It then tells the activity a page became active, so
 * subclasses re-show only the pieces they need. Lifecycle callbacks are logged through Logger.
 */
package com.dradavia.personifyevents.presentation.eventDetails

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.utils.KeyboardHelper
import com.dradavia.personifyevents.utils.redux.Logger

open class EventDetailsBaseFragment : BottomSheetDialogFragment() {

    lateinit var rootActivity: EventDetailsActivity
    lateinit var appBarLayout: AppBarLayout
    lateinit var tabLayout: TabLayout
    lateinit var searchView: SearchView
    lateinit var clear: TextView

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Throws ClassCastException if the fragment is attached to any other host; the views
        // fetched below belong to the activity, not to this fragment's own layout.
        rootActivity = context as EventDetailsActivity

        appBarLayout = rootActivity.findViewById(R.id.app_bar_layout)
        tabLayout = rootActivity.findViewById(R.id.tab_layout)
        searchView = rootActivity.findViewById(R.id.search_input)
        clear = rootActivity.findViewById(R.id.clearAction)

        Logger.logMsg(this, "onAttach")
    }

    override fun onStart() {
        super.onStart()

        // The resets run before onPageActivated, so whatever a previously shown page left on the
        // shared app bar, tabs and clear action is cleared first.
        resetAppBarLayout()
        resetTabBar()
        hideClear()
        this.rootActivity.onPageActivated()

        Logger.logMsg(this, "onStart")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.logMsg(this, "onViewCreated")
    }

    override fun onResume() {
        super.onResume()
        Logger.logMsg(this, "onResume")
    }

    override fun onPause() {
        super.onPause()
        Logger.logMsg(this, "onPause")
    }

    override fun onStop() {
        super.onStop()

        Logger.logMsg(this, "onStop")
    }

    override fun onDetach() {
        super.onDetach()
        Logger.logMsg(this, "onDetach")
    }

    ///region private

    private fun resetTabBar() {
        tabLayout.visibility = View.GONE
        tabLayout.removeAllTabs()
    }

    private fun resetAppBarLayout() {
        appBarLayout.elevation = 14f
    }

    ///endregion

    ///region search and clear

    fun setupSearch(query: String) {
        searchView.visibility = View.VISIBLE

        searchView.clearFocus()

        // A non-empty query is written into the view and submitted (second argument true) with the
        // view expanded; an empty query leaves the text alone and collapses the view to its icon.
        when {
            query.isNotEmpty() -> {
                searchView.setQuery(query, true)
                searchView.isIconified = false
            }
            query.isEmpty() -> {
                searchView.isIconified = true
                searchView.isIconified = true
            }
        }
    }

    fun hideSearchKeyboard() {
        // Does nothing while the fragment is detached and context is null.
        context?.let {
            KeyboardHelper.hideSearchKeyboard(
                it,
                searchView.findViewById(R.id.search_src_text)
            )
        }
    }

    fun hideSearch() {
        searchView.visibility = View.GONE
        searchView.clearFocus()
    }

    private fun hideClear() {
        clear.visibility = View.GONE
        clear.clearFocus()
    }

    fun showClear() {
        clear.visibility = View.VISIBLE
        clear.clearFocus()
    }

    ///endregion
}
