/*
 * Shows a venue map image inside a layer that the user can drag and pinch-zoom, with booth views
 * and a location marker laid over it in map coordinates times a fit-to-screen factor. Callers call
 * bindView first and then push state through applyProps. applyProps recolors the reset button and,
 * once a map is present, sizes and loads the image, rebuilds the booths and places the marker.
 * Every touch on the content container or on a booth goes to one handler, which feeds a
 * ScaleGestureDetector that updates the shared magnitude and runs a small drag/zoom state machine
 * that moves or scales the layer container. The reset button puts scale and position back to the
 * origin.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.mapDetails.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.api.imageFetcher.IImageFetcherFactory
import com.dradavia.personifyevents.presentation.ICustomView
import com.dradavia.personifyevents.presentation.components.emptyState.EmptyStateView
import com.dradavia.personifyevents.presentation.components.emptyState.EmptyStateViewProps
import com.dradavia.personifyevents.presentation.eventDetails.pages.mapDetails.model.MapObjectViewModel
import com.dradavia.personifyevents.presentation.eventDetails.pages.mapDetails.view.BoothView.BoothView
import com.dradavia.personifyevents.presentation.eventDetails.pages.mapDetails.view.BoothView.BoothViewProps
import com.dradavia.personifyevents.utils.F
import com.dradavia.personifyevents.utils.IconsHelper
import com.dradavia.personifyevents.utils.redux.Logger
import com.dradavia.personifyevents.utils.structures.Range
import com.dradavia.personifyevents.utils.structures.Size

import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.kodein.di.generic.instance

/**
 * applyProps must not run before bindView, because updateView uses resetMapBtn and the map views,
 * which are lateinit and only assigned in bindView.
 */
class MapDetailsView : LinearLayout, ICustomView<MapDetailsViewProps> {
    private var props: MapDetailsViewProps = MapDetailsViewProps()

    /**
     * Resolved when the view is constructed; the !! throws if the service locator has not been set
     * by then.
     */
    private val fetcherFactory: IImageFetcherFactory = F.serviceLocator!!.instance()
    private val fetcher = fetcherFactory.getFetcher()

    private lateinit var emptyState: EmptyStateView
    private lateinit var contentContainer: RelativeLayout
    private lateinit var mapLayersContainer: RelativeLayout
    private lateinit var mapImage: ImageView
    private lateinit var locationMarker: ImageView
    private lateinit var boothsContainer: RelativeLayout
    /**
     * Booth views keyed by their view model, refilled by updateBooths and walked during zoom to
     * refresh titles; equal view models collapse to one entry, with the later view replacing the
     * earlier here while both stay in the container.
     */
    private val booths = mutableMapOf<MapObjectViewModel, BoothView>()
    private lateinit var resetMapBtn: FloatingActionButton

    /**
     * Offset from the finger's raw position to the layer's position, taken at ACTION_DOWN; e.g.
     * layer x 100 and rawX 300 give width -200, so a finger at 350 puts the layer at 150.
     */
    private var delta: Size<Float> = Size(0f, 0f)
    /**
     * Zoom factor applied to the layer, where 1 is the fit-to-screen size; onScale keeps it within
     * 0.1..25.
     */
    private var magnitude = 1f
    private val magnitudeRange = Range(0.1f, 25f)

    private var startX: Float = 0f
    private var startY: Float = 0f
    /**
     * Gate that lets only one booth-title refresh run at a time during zoom; set to true in each
     * constructor.
     */
    private var onTouchEnabled = false

    /**
     * Millisecond timestamps of the last down and up, compared by onBoothSelected.
     */
    private var actionDown: Long = 0L
    private var actionUp: Long = 0L

    private lateinit var scaleGestureDetector: ScaleGestureDetector
    /**
     * Goes to drag on the first finger down, to zoom when a second pointer goes down, and back to
     * none on pointer up or up, so a finger left on screen after a pinch does not drag until a new
     * ACTION_DOWN.
     */
    private var motionEventType: MotionEventType = MotionEventType.none

    /**
     * Each constructor inflates the same layout into this view; child lookups wait for bindView.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.a_event_details_f_map_details_view, this)
        onTouchEnabled = true
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.a_event_details_f_map_details_view, this)
        onTouchEnabled = true
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        LayoutInflater.from(context).inflate(R.layout.a_event_details_f_map_details_view, this);
        onTouchEnabled = true
    }

    override fun bindView() {
        emptyState =
            findViewById(R.id.event_details_f_map_details_view_empty_state)
        emptyState.bindView()
        emptyState.visibility = View.VISIBLE
        // The empty state shows a loading title until loadMap succeeds or swaps in the error
        // title.
        emptyState.applyProps(
            EmptyStateViewProps(
                title = resources.getString(R.string.a_event_details_map_details_loading)
            )
        )
        contentContainer =
            findViewById(R.id.a_event_details_f_maps_view_content_container)
        mapLayersContainer =
            findViewById(R.id.a_event_details_f_maps_view_map_layers_container)
        mapImage = findViewById(R.id.a_event_details_f_map_details_view_map_img)
        locationMarker =
            findViewById(R.id.a_event_details_f_map_details_view_location_marker_img)
        boothsContainer =
            findViewById(R.id.a_event_details_f_maps_view_booths_container)

        bindFloatingButton()


        contentContainer.setOnTouchListener { view, motionEvent -> onTouch(view, motionEvent) }

        scaleGestureDetector = ScaleGestureDetector(context,
            object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
                // Cleared at the start and end of each gesture, so averages only mix factors from
                // one pinch.
                val scaleHistory = mutableListOf<Float>()

                // averages the latest scale factors into the zoom magnitude
                override fun onScale(detector: ScaleGestureDetector): Boolean {
                    println("<<<DEV>>> Scale factor ${detector.scaleFactor}")

                    scaleHistory.add(detector.scaleFactor)
                    // Averages up to the last 10 factors to smooth jitter; e.g. 1.1 and 1.2
                    // average 1.15, so magnitude 2 becomes 2.3, while 20 times 1.5 gives 30, which
                    // is clamped to 25.
                    val latestData = scaleHistory.takeLast(10)
                    val averageScale = latestData.average().toFloat()

                    var newMagnitude = magnitude * averageScale
                    if (newMagnitude > magnitudeRange.max) {
                        newMagnitude = magnitudeRange.max
                    } else if (newMagnitude < magnitudeRange.min) {
                        newMagnitude = magnitudeRange.min
                    }
                    magnitude = newMagnitude

                    println("<<<DEV>>> Magnitude $magnitude")


                    return true
                }

                // Moves the pivot to the gesture focus and shifts translation by (oldPivot -
                // focus) * (1 - scale) so the scaled content does not jump; e.g. scale 2 and pivot
                // moving from 100 to 300 adds (-200) * (-1) = 200.
                override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
                    val focusX = detector.focusX
                    val focusY = detector.focusY

                    mapLayersContainer.translationX += (mapLayersContainer.pivotX - focusX) * (1 - mapLayersContainer.scaleX)
                    mapLayersContainer.translationY += (mapLayersContainer.pivotY - focusY) * (1 - mapLayersContainer.scaleY)


                    mapLayersContainer.pivotX = focusX
                    mapLayersContainer.pivotY = focusY
                    scaleHistory.clear()
                    return super.onScaleBegin(detector)
                }

                override fun onScaleEnd(detector: ScaleGestureDetector) {
                    super.onScaleEnd(detector)
                    scaleHistory.clear()
                }
            })
    }

    /**
     * Stores the props before updating, because realMapSize and aspect read this.props rather than
     * the argument.
     */
    override fun applyProps(newProps: MapDetailsViewProps) {
        this.props = newProps
        updateView(newProps)
    }

    /**
     * Uses the whole display's pixel size, not this view's measured size.
     */
    private val screenSize: Size<Float>
        get() = Size(
            width = resources.displayMetrics.widthPixels.toFloat(),
            height = resources.displayMetrics.heightPixels.toFloat()
        )

    /**
     * Zero in both dimensions when no map is set.
     */
    private val realMapSize: Size<Float>
        get() {
            return Size(
                width = props.map?.width?.toFloat() ?: 0f,
                height = props.map?.height?.toFloat() ?: 0f
            )
        }

    /**
     * Factor that turns map pixel coordinates into view pixels, recomputed on every read; the
     * image size, booth layout and marker layout all use it, so they line up.
     */
    private val aspect: Float
        get() = MapsViewHelper.calculateMinimumAspectRatio(realMapSize, screenSize)

    /**
     * Every event goes to the scale detector before the state machine. Returning true consumes the
     * event, so later events of the gesture keep arriving. Drags use rawX/rawY screen coordinates,
     * which lets booths share this handler with the container.
     */
    private fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        scaleGestureDetector.onTouchEvent(motionEvent)

        val action = motionEvent.action
        when (action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                Logger.logMsg("details", "ACTION_DOWN")
                delta = Size(
                    width = mapLayersContainer.x - motionEvent.rawX,
                    height = mapLayersContainer.y - motionEvent.rawY
                )
                motionEventType = MotionEventType.drag
                actionDown = Date().time
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                Logger.logMsg("details", "ACTION_POINTER_DOWN")
                motionEventType = MotionEventType.zoom
            }
            MotionEvent.ACTION_BUTTON_PRESS -> {
                Logger.logMsg("details", "ACTION_BUTTON_PRESS")
            }
            MotionEvent.ACTION_BUTTON_RELEASE -> {
                Logger.logMsg("details", "ACTION_BUTTON_RELEASE")
            }

            MotionEvent.ACTION_POINTER_UP -> {
                motionEventType = MotionEventType.none
                Logger.logMsg("details", "ACTION_POINTER_UP")
            }
            // Drag moves the layer to follow the finger, and zoom applies the magnitude computed
            // by onScale.
            MotionEvent.ACTION_MOVE -> when (motionEventType) {
                MotionEventType.drag -> {
                    startX = motionEvent.rawX
                    startY = motionEvent.rawY
                    // A zero-duration animation sets x and y at once.
                    mapLayersContainer
                        .animate()
                        .x(motionEvent.rawX + delta.width)
                        .y(motionEvent.rawY + delta.height)
                        .setDuration(0)
                        .start()
                }
                MotionEventType.zoom -> {
                    mapLayersContainer.scaleX = magnitude
                    mapLayersContainer.scaleY = magnitude

                    mapLayersContainer.invalidate()

                    // Title refreshes are throttled: the gate closes and reopens 100 ms after all
                    // per-booth updates have been posted.
                    if (onTouchEnabled) {
                        Logger.logMsg("details", "action zoom")

                        onTouchEnabled = false
                        GlobalScope.launch(Dispatchers.Main) {
                            // Each booth gets fresh props whose title is built for the current
                            // magnitude; every other field matches buildBoothView.
                            booths.forEach { (item, view) ->
                                val title = MapsViewHelper.buildBoothTitle(
                                    item.mapObject,
                                    magnitude
                                )
                                // Each update is posted as its own main-thread task.
                                launch(Dispatchers.Main) {
                                    view.applyProps(
                                        BoothViewProps(
                                            boothId = item.mapObject.boothId,
                                            logoUrl = item.mapObject.logoUrl.orEmpty(),
                                            title = title,
                                            isFavorite = item.isFavorite,
                                            onTouchHandler = ::onTouch,
                                            onExhibitorSelected = props.onExhibitorSelected,
                                            boothLabel = item.mapObject.boothLabel
                                        )
                                    )
                                }
                            }
                            delay(100L)
                            onTouchEnabled = true
                        }
                    }


                }
                else -> {}
            }
            MotionEvent.ACTION_UP -> {
                motionEventType = MotionEventType.none
                Logger.logMsg("details", "ACTION_UP")
                // This timestamp and actionDown feed the tap test in onBoothSelected.
                actionUp = Date().time
            }
            else -> {
                Logger.logMsg(this, "<<<DEV>>> New motionEvent action: some other action ${motionEvent.action}")
            }
        }
        return true
    }

    private fun onBoothSelected(boothId: Int) {
        // A press counts as a tap only if up came under 150 ms after down; e.g. down 1000 and up
        // 1120 give 120, so the exhibitor callback fires.
        val dValue = actionUp - actionDown
        Logger.logMsg("details", "try open booth, delta ${dValue}")
        if (dValue < 150L) {
            props.onExhibitorSelected?.invoke(boothId)
        }
    }

    private fun updateView(props: MapDetailsViewProps) {
        // A theme color tints the button background, and an accent color tints its icon.
        props.themeColor?.let {
            resetMapBtn.backgroundTintList = ColorStateList.valueOf(it)
        }
        props.accentColor?.let {
            resetMapBtn.drawable.setTint(it)
        }
        // works only if map already loaded
        props.map?.let {
            // All three steps size or position things with aspect, which depends on props.map.
            updateMap(props)
            updateBooths(props)
            placeLocationMarker(props)
        }
    }

    private fun updateMap(props: MapDetailsViewProps) {
        props.map?.let {
            // Sizes the image to the map times aspect; e.g. a 2000x1000 map with aspect 0.5 gives
            // 1000x500.
            mapImage.layoutParams = RelativeLayout.LayoutParams(
                (realMapSize.width * aspect).toInt(),
                (realMapSize.height * aspect).toInt()
            )
        }

        loadMap(props.glideMapUrl)
    }

    private fun loadMap(imageUrl: GlideUrl) {
        // On success the empty state is hidden and the content shown; on error the image is hidden
        // and the empty state stays visible with the error title.
        val requestListener = fetcherFactory.getDrawableCallbackHandler(
            onSuccess = {
                emptyState.visibility = GONE
                contentContainer.visibility = VISIBLE
            },
            onError = { _: Exception? ->
                mapImage.visibility = GONE
                emptyState.applyProps(EmptyStateViewProps(title = resources.getString(R.string.a_event_details_map_details_error)))
            }
        )
        fetcher.load(imageUrl)
            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
            .listener(requestListener)
            .into(mapImage)

        // The image is made visible as soon as the load starts; the error callback may hide it
        // again.
        mapImage.visibility = View.VISIBLE
    }

    private fun updateBooths(props: MapDetailsViewProps) {
        // Clearing both the map and the container first keeps repeated applyProps calls from
        // stacking booth views; null mapObjects leave no booths.
        booths.clear()

        boothsContainer.removeAllViews()
        props.mapObjects?.let { mapObjects ->
            mapObjects.forEach {
                val (view, layoutParams) = buildBoothView(it)
                boothsContainer.addView(view, layoutParams)
                booths.put(it, view)
            }
        }
    }

    private fun buildBoothView(vm: MapObjectViewModel): Pair<BoothView, RelativeLayout.LayoutParams> {
        val objectSize = MapsViewHelper.getMapObjectViewSize(vm.mapObject)
        // The layout params start as MATCH_PARENT, but the width and height are overwritten below,
        // and the booth is placed by margins from the top-left.
        val lp = RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE)
        // E.g. leftTop (200, 100) with aspect 0.5 gives top 50 and left 101, the left margin
        // adding 1 pixel.
        lp.topMargin = (vm.mapObject.leftTop.y * aspect).toInt()
        lp.leftMargin = (vm.mapObject.leftTop.x * aspect).toInt() + 1
        lp.width = (objectSize.width * aspect).toInt()
        lp.height = (objectSize.height * aspect).toInt()

        val boothView = BoothView(context)

        // Same contract as this view: bind before applying props.
        boothView.bindView()

        boothView.applyProps(
            BoothViewProps(
                boothId = vm.mapObject.boothId,
                logoUrl = vm.mapObject.logoUrl.orEmpty(),
                title = MapsViewHelper.buildBoothTitle(vm.mapObject, magnitude),
                isFavorite = vm.isFavorite,
                onTouchHandler = ::onTouch,
                onExhibitorSelected = props.onExhibitorSelected,
                boothLabel = vm.mapObject.boothLabel
            )
        )

        return boothView to lp
    }

    private fun placeLocationMarker(props: MapDetailsViewProps) {
        props.locationMarkerCoords?.let {
            // The marker is 36x44 raw pixels, offset so its bottom center sits on the point; e.g.
            // (400, 300) with aspect 0.5 gives top 106 and left 182. Null coordinates leave the
            // marker as it was.
            val lp = RelativeLayout.LayoutParams(36, 44)
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE)
            lp.topMargin = (it.y * aspect).toInt() - 44
            lp.leftMargin = (it.x * aspect).toInt() - (36 / 2)
            locationMarker.layoutParams = lp

            locationMarker.visibility = View.VISIBLE
        }
    }

    /**
     * Puts magnitude back to 1 and moves the layer to the origin; the pivot stays where the last
     * pinch left it, which has no visual effect at scale 1.
     */
    private fun resetMap() {
        magnitude = 1f
        delta = Size(0f, 0f)
        mapLayersContainer.scaleX = magnitude
        mapLayersContainer.scaleY = magnitude
        mapLayersContainer
            .animate()
            .x(0f)
            .y(0f)
            .setDuration(0)
            .start()
    }


    private fun bindFloatingButton() {
        resetMapBtn =
            findViewById(R.id.a_event_details_f_map_details_view_floating_button)
        // The icon is tinted with a fixed color here, and updateView may retint it from
        // accentColor.
        val icon = IconsHelper.getFontAwesomeIcon(context, "fa-location-arrow", 24, null)
        icon.setTint(ContextCompat.getColor(context, R.color.background_white_100))
        resetMapBtn.setImageDrawable(icon)
        resetMapBtn.setOnClickListener { resetMap() }
    }
}
