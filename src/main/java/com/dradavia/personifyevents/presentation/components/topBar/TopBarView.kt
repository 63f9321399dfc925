/*
 * Inflates the top bar layout into itself and fills it with one TopBarTabView per tab entry in the
 * props. Callers must call bindView before applyProps, because applyProps uses the lateinit
 * container that bindView looks up. Each applyProps call stores the props, clears the bar and
 * rebuilds every tab, sizing each one with calculateTabSize from the stored tab count.
 */
package com.dradavia.personifyevents.presentation.components.topBar

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.LinearLayoutCompat

import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.presentation.ICustomView
import com.dradavia.personifyevents.presentation.components.topBar.tab.TopBarTabView

class TopBarView : LinearLayout, ICustomView<TopBarViewProps> {
    private var props = TopBarViewProps()
    private lateinit var container: LinearLayoutCompat

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.c_top_bar, this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.c_top_bar, this)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.c_top_bar, this)
    }

    override fun bindView() {
        container = findViewById(R.id.top_bar)
    }

    override fun applyProps(newProps: TopBarViewProps) {
        // Must be stored before the loop, because calculateTabSize divides by the tab count of
        // this field.
        this.props = newProps
        // Clears the old tabs so repeated calls rebuild the bar instead of adding duplicates.
        container.removeAllViews()
        // A null bgColor leaves whatever background the bar already had.
        newProps.bgColor?.let {
            container.setBackgroundColor(it)
        }
        this.props.tabs.forEach { tabProps ->
            val tab = TopBarTabView(context)
            val size = calculateTabSize(tabProps.heightDp)
            tab.layoutParams = FrameLayout.LayoutParams(size.width, size.height)
            // The tab's views must be bound before applyProps, which writes into them.
            tab.bindView()
            tab.applyProps(tabProps)
            container.addView(tab)
        }
    }

    // Splits the screen width evenly between the tabs; height is converted from dp to px.
    private fun calculateTabSize(height: Int): Size {
        // With density 2.0 and screenWidthDp 360, this gives 720.5, which becomes 720 px.
        val widthPx = (resources.displayMetrics.density * resources.configuration.screenWidthDp + 0.5f).toInt()
        // Integer division drops the remainder, so 721 px over 3 tabs gives 240 px each and leaves
        // 1 px unused. This only runs inside the tab loop, so the size is never zero here.
        val width = widthPx / props.tabs.size
        // The result is truncated, not rounded: 48 dp at density 1.5 gives 72 px.
        val heightPx = (height * resources.displayMetrics.density).toInt()
        return Size(width, heightPx)
    }
}
