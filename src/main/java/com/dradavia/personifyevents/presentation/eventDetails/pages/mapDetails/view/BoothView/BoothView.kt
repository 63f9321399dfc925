/*
 * Lays out one booth as a logo above a title and tints the background by favourite state. Each
 * touch is passed first to props.onTouchHandler and only then checked for a click. The down
 * position is kept from ACTION_DOWN, and an ACTION_UP within the touch slop calls performClick,
 * which invokes onExhibitorSelected with boothId. applyProps writes the logo and title, so
 * bindView must run first.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.mapDetails.view.BoothView

import android.content.Context
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.api.imageFetcher.IImageFetcherFactory
import com.dradavia.personifyevents.presentation.ICustomView
import com.dradavia.personifyevents.utils.F
import org.kodein.di.generic.instance
import kotlin.math.hypot

/**
 * A booth on the floor map: logo and title over a tint (stronger for a favourite). Touches go on to the map
 * (pan and zoom over booths); a touch that ends where it began opens the booth's exhibitor.
 */
class BoothView(context: Context) : LinearLayout(context), ICustomView<BoothViewProps> {
    /**
     * These defaults have an empty logo url, so the first applyProps loads any non-empty logo.
     */
    private var props = BoothViewProps()
    private lateinit var logo: ImageView
    private lateinit var title: TextView
    private var downX = 0f
    private var downY = 0f

    override fun bindView() {
        orientation = VERTICAL
        logo = ImageView(context)
        // Height 0 with weight 1 lets the logo take all the height the title leaves.
        addView(logo, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        title = TextView(context).apply {
            textSize = 7f
            gravity = Gravity.CENTER
            maxLines = 3
        }
        addView(title, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        setOnTouchListener { view, event ->
            props.onTouchHandler?.invoke(view, event)
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX
                    downY = event.rawY
                }
                MotionEvent.ACTION_UP ->
                    if (hypot(event.rawX - downX, event.rawY - downY) < ViewConfiguration.get(context).scaledTouchSlop) {
                        performClick()
                    }
            }
            true
        }
        setOnClickListener { props.onExhibitorSelected?.invoke(props.boothId) }
    }

    override fun applyProps(newProps: BoothViewProps) {
        val logoChanged = newProps.logoUrl != props.logoUrl
        props = newProps
        title.text = newProps.title
        setBackgroundResource(if (newProps.isFavorite) R.color.booth_favorite_background else R.color.booth_background)
        // The logo is reloaded only when the url changes; an empty url leaves the current image in
        // place.
        if (logoChanged && newProps.logoUrl.isNotEmpty()) {
            F.serviceLocator!!.instance<IImageFetcherFactory>().getFetcher().load(newProps.logoUrl).into(logo)
        }
    }
}
