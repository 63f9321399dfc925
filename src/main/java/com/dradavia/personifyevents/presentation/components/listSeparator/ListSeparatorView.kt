package com.dradavia.personifyevents.presentation.components.listSeparator

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dradavia.personifyevents.presentation.ICustomView

// The letter row of a list: its layout c_list_separator is a single TextView
class ListSeparatorView(itemLayout: View) : RecyclerView.ViewHolder(itemLayout), ICustomView<ListSeparatorViewProps> {
    override fun bindView() {}

    override fun applyProps(newProps: ListSeparatorViewProps) {
        (itemView as TextView).text = newProps.title
    }
}
