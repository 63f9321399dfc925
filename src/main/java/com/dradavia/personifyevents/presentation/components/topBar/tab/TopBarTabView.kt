/*
 * Inflates one tab layout, shows an icon and title from props, and passes clicks to a callback
 * only while the tab is enabled. bindView must run before applyProps, because it binds the
 * lateinit views and attaches the click listener. The listener reads the props field at click
 * time, so the latest applyProps decides both the enabled check and which callback runs.
 */
package com.dradavia.personifyevents.presentation.components.topBar.tab

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.presentation.ICustomView
import com.dradavia.personifyevents.utils.setColor

class TopBarTabView : LinearLayout, ICustomView<TopBarTabViewProps> {
    private var props = TopBarTabViewProps()

    private lateinit var tabImage: ImageView
    private lateinit var tabTitle: TextView
    private lateinit var tabActionContainer: LinearLayoutCompat

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.c_top_bar_tab, this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.c_top_bar_tab, this)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.c_top_bar_tab, this)
    }

    override fun bindView() {
        tabActionContainer = this.findViewById<LinearLayoutCompat>(R.id.c_top_bar_tab_action_container)
        // Clicks are taken from the action container, not from the whole tab view.
        tabActionContainer.setOnClickListener {
            // Gated on the stored props flag, so a disabled tab ignores clicks even though the
            // listener stays attached.
            if (props.isEnabled)
                props.onTabSelected?.invoke()
        }
        tabImage = this.findViewById(R.id.c_top_bar_tab_image)
        tabTitle = this.findViewById(R.id.c_top_bar_tab_title)
    }

    override fun applyProps(newProps: TopBarTabViewProps) {
        this.props = newProps
        isEnabled = newProps.isEnabled

        tabImage.setImageDrawable(this.props.icon)
        // Stores iconTag on the image view alongside the drawable.
        tabImage.tag = this.props.iconTag

        tabTitle.text = this.props.title

        // This runs after the icon is set, so the tint reaches the new drawable; a null drawable
        // is skipped.
        props.textColor?.let {
            tabImage.drawable?.setColor(it)
            tabTitle.setTextColor(it)
        }

        // The hint color is applied after textColor, so on a disabled tab it overrides the title
        // color; the icon is dimmed to 38% alpha.
        if (!this.props.isEnabled) {
            tabImage.alpha = .38f
            props.hintColor?.let {
                tabTitle.setTextColor(it)
            }
        }
    }
}
