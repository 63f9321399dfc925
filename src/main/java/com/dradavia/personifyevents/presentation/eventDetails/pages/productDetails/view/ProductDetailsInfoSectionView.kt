/*
 * Inflates a fixed layout into itself, keeps references to its name, description, exhibitor and
 * booth views, and fills them from props. Each constructor inflates the layout and then calls
 * bindView, so the lateinit fields are set before applyProps can run. applyProps stores the props
 * and writes each non-empty text, making its view visible. The exhibitor and booth rows also get
 * click listeners that call back through the stored props.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.productDetails.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.presentation.ICustomView

class ProductDetailsInfoSectionView : LinearLayout, ICustomView<ProductDetailsInfoSectionViewProps> {

    private lateinit var nameTextView: TextView
    private lateinit var descriptionTextView: TextView
    private lateinit var infoSectionContainer: LinearLayoutCompat
    private lateinit var exhibitorContainer: LinearLayoutCompat
    private lateinit var exhibitorTextView: TextView
    private lateinit var boothContainer: LinearLayoutCompat
    private lateinit var boothTextView: TextView
        
    /**
     * Inflation must come before bindView, since findViewById only finds the children once the
     * layout is attached to this view.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.a_event_details_f_product_details_info_section_view, this)
        bindView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.a_event_details_f_product_details_info_section_view, this)
        bindView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        LayoutInflater.from(context)
            .inflate(R.layout.a_event_details_f_product_details_info_section_view, this)
        bindView()
    }

    override fun bindView() {
        nameTextView = findViewById(R.id.product_details_info_section_view_name)
        descriptionTextView = findViewById(R.id.product_details_info_section_view_description)
        infoSectionContainer = findViewById(R.id.product_details_info_section_container)
        exhibitorContainer = findViewById(R.id.product_details_info_section_view_exhibitor_container)
        exhibitorTextView = findViewById(R.id.product_details_info_section_view_exhibitor)
        boothContainer = findViewById(R.id.product_details_info_section_view_booth_container)
        boothTextView = findViewById(R.id.product_details_info_section_view_booth)
    }

    /**
     * Kept as a field so the click listeners read the callbacks of the latest props at click time,
     * rather than those captured when each listener was set.
     */
    private var props: ProductDetailsInfoSectionViewProps = ProductDetailsInfoSectionViewProps()
    override fun applyProps(newProps: ProductDetailsInfoSectionViewProps) {
        props = newProps

        // Views are only switched to visible here. Nothing in this method hides them or clears old
        // text, so an empty value leaves the earlier state in place.
        if(!newProps.productName.isNullOrEmpty()) {
            nameTextView.text = newProps.productName
            nameTextView.visibility = View.VISIBLE
        }

        if(!newProps.productDescription.isNullOrEmpty()) {
            descriptionTextView.text = newProps.productDescription
            descriptionTextView.visibility = View.VISIBLE
        }

        // The section container shows if either value is present. For example, exhibitor null and
        // booth "B12" shows the container and only the booth row.
        if(!newProps.exhibitorName.isNullOrEmpty() || !newProps.boothName.isNullOrEmpty()) {
            if(!newProps.exhibitorName.isNullOrEmpty()) {
                exhibitorTextView.text = newProps.exhibitorName
                exhibitorTextView.setOnClickListener {
                    props.onExhibitorNameSelected?.invoke()
                }
                exhibitorContainer.visibility = View.VISIBLE
            }

            if(!newProps.boothName.isNullOrEmpty()) {
                boothTextView.text = newProps.boothName
                boothTextView.setOnClickListener {
                    props.onBoothNameSelected?.invoke()
                }
                boothContainer.visibility = View.VISIBLE
            }

            infoSectionContainer.visibility = View.VISIBLE
        }
    }
}
