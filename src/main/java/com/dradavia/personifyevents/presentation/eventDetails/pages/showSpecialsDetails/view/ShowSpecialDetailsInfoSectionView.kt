/*
 * Shows a show special's title, body, exhibitor name and booth label by wrapping a product details
 * info section and passing these fields on to it. The HTML body is turned into plain text before
 * it is passed on.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.showSpecialsDetails.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.text.HtmlCompat
import com.dradavia.personifyevents.presentation.ICustomView
import com.dradavia.personifyevents.presentation.eventDetails.pages.productDetails.view.ProductDetailsInfoSectionView
import com.dradavia.personifyevents.presentation.eventDetails.pages.productDetails.view.ProductDetailsInfoSectionViewProps

// Title, body, exhibitor and booth links: the product section's layout, with the HTML body as text
class ShowSpecialDetailsInfoSectionView(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), ICustomView<ShowSpecialDetailsInfoSectionViewProps> {
    /**
     * Built and added in init, so the view has its content before bindView or applyProps is
     * called.
     */
    private val section = ProductDetailsInfoSectionView(context)

    init {
        addView(section, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Nothing to bind, because the child section is already attached in init.
     */
    override fun bindView() {}

    /**
     * fromHtml parses the body, toString drops the styling spans and trim cuts the whitespace left
     * at the edges. For example, "<p>Free demo</p>" becomes "Free demo". A null body stays null.
     */
    override fun applyProps(newProps: ShowSpecialDetailsInfoSectionViewProps) = section.applyProps(
        ProductDetailsInfoSectionViewProps(
            newProps.title,
            newProps.body?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_COMPACT).toString().trim() },
            newProps.exhibitorName,
            newProps.boothLabel,
            newProps.onExhibitorNameSelected,
            newProps.onBoothNameSelected
        )
    )
}
