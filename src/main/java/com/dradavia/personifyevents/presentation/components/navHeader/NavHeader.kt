/*
 * Drawer header that shows an optional masthead image and cycles through the ad banners that have
 * a banner URL. Each constructor inflates the layout, and bindView must run before applyProps
 * because applyProps uses the views it finds. applyProps stores the props, loads the masthead,
 * restarts at the first banner and schedules the next change. Each tick on the main-thread handler
 * advances the index modulo the banner count and schedules the next tick. Attaching to a window
 * restarts the timer and detaching cancels it.
 */
package com.dradavia.personifyevents.presentation.components.navHeader

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.api.ad.model.AdBanner
import com.dradavia.personifyevents.api.imageFetcher.IImageFetcherFactory
import com.dradavia.personifyevents.presentation.ICustomView
import com.dradavia.personifyevents.utils.F

import org.kodein.di.generic.instance

/**
 * The drawer's header: the event's masthead and its ad banners, one at a time, rotating every adRotateTime seconds
 */
class NavHeader : LinearLayout, ICustomView<NavHeaderProps> {
    /**
     * Taken from the service locator when the view is built; the !! throws if the locator is not
     * set yet.
     */
    private val fetcher: RequestManager = F.serviceLocator!!.instance<IImageFetcherFactory>().getFetcher()
    private val handler = Handler(Looper.getMainLooper())

    private var props = NavHeaderProps()
    /**
     * Index into banners(), not into the full ad list; each applyProps resets it to 0.
     */
    private var bannerIndex = 0

    private lateinit var masthead: ImageView
    private lateinit var banner: ImageView

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.c_nav_header, this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.c_nav_header, this)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.c_nav_header, this)
    }

    override fun bindView() {
        masthead = findViewById(R.id.c_nav_header_masthead)
        banner = findViewById(R.id.c_nav_header_banner)
        // A tap goes to the banner shown at that moment, read from the current props. It does
        // nothing when there is no banner or no callback.
        banner.setOnClickListener { currentBanner()?.let { props.onAdBannerTap?.invoke(it) } }
    }

    override fun applyProps(newProps: NavHeaderProps) {
        props = newProps

        // Without a URL the masthead is hidden. With ALL, Glide caches both the source and the
        // transformed image on disk.
        masthead.visibility = if (newProps.mastheadUrl == null) GONE else VISIBLE
        newProps.mastheadUrl?.let { fetcher.load(it).diskCacheStrategy(DiskCacheStrategy.ALL).into(masthead) }

        // A new ad list may be shorter than the old one, so the index starts over instead of
        // pointing past its end.
        bannerIndex = 0
        showBanner()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        scheduleRotation()
    }

    override fun onDetachedFromWindow() {
        // Drops any pending tick, so no rotation runs while the view is detached.
        handler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

    private fun currentBanner(): AdBanner? = banners().getOrNull(bannerIndex)

    /**
     * Recomputed from the props on every call. Banners with a null or empty URL are skipped, so
     * the index and the modulo count only displayable banners.
     */
    private fun banners(): List<AdBanner> = props.ad?.adList.orEmpty().filter { !it.bannerUrl.isNullOrEmpty() }

    private fun showBanner() {
        val current = currentBanner()
        banner.visibility = if (current == null) GONE else VISIBLE
        current?.let { fetcher.load(it.bannerUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(banner) }
        // Each banner shown restarts the full delay.
        scheduleRotation()
    }

    private fun scheduleRotation() {
        // Clears the pending tick first, so at most one rotation is queued at a time.
        handler.removeCallbacksAndMessages(null)
        val rotateSeconds = props.ad?.adRotateTime ?: 0
        // Rotates only with two or more banners and a positive time. For example, 3 banners and 5
        // seconds post a tick after 5000 ms that moves index 2 to (2+1)%3 = 0.
        if (banners().size > 1 && rotateSeconds > 0) {
            handler.postDelayed({
                bannerIndex = (bannerIndex + 1) % banners().size
                showBanner()
            }, rotateSeconds * 1000L)
        }
    }
}
