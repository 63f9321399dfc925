/*
 * Inflates a layout and shows the props' title in one TextView. The constructors only inflate, so
 * bindView must be called before applyProps, which writes the title straight into that view.
 */
package com.dradavia.personifyevents.presentation.components.emptyState

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.presentation.ICustomView

class EmptyStateView : LinearLayout, ICustomView<EmptyStateViewProps> {

    /**
     * Lateinit: reading it before bindView throws UninitializedPropertyAccessException.
     */
    private lateinit var title: TextView

    private var props = EmptyStateViewProps()

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.c_empty_state, this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.c_empty_state, this)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.c_empty_state, this)
    }

    override fun bindView() {
        title = findViewById(R.id.empty_state_title)
    }

    override fun applyProps(newProps: EmptyStateViewProps) {
        this.props = newProps

        // Each call replaces the text outright; the default empty title clears it.
        title.text = this.props.title
    }

}
