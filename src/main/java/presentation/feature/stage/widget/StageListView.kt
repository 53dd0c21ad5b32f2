/*
 * Lays out a wrapping, horizontally scrolling strip of sector views whose scale and vertical
 * position change with distance from a selection point. The adapter's item LiveData feeds
 * layoutHelper, which hands sector ids and widths to the Carousel engine. layoutSectors then reads
 * the engine's offset and spans, picks the sectors that cover the visible width, reuses or creates
 * child views for them, and tags each with SectorFrameMetadata. It places each child by
 * translation and scale rather than by layout position. Size, focus, layout and restore all end in
 * layoutSectors, and a saved state keeps only the engine's offset and selected sector.
 */
package presentation.feature.stage.widget

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import app.gesture.Carousel
import app.modules.ContextProvider
import stage.StageItemUi
import kotlin.math.abs
import kotlin.math.exp
import app.model.Point2d
import app.model.SectorId
import app.stage.PlayerState
import app.stage.StageScreen
import sector.SectorSlotBinder
import stage.sector.StageListCallback
import app.di2.toPixelInt

class StageListView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet?) :
    ViewGroup(context, attributeSet, 0) {
    /**
     * Center as fractions of the view; only y is read here, and it shifts every child by (y - 0.5)
     * * height. It is set through setConfig, and an equal value causes no relayout.
     */
    var centerPoint: Point2d<Float> = Point2d(0.5f, 0.5f)
        private set(value) {
            val isChanged = field != value
            field = value
            if (isChanged) {
                layoutSectors()
                requestLayout()
            }
        }
    /**
     * Geometry for the strip: left is the width the visible sectors must cover, scaledValue() is
     * the selection point's distance from the left edge, and bottom and right are the references
     * Bounds uses.
     */
    val stageModel = StageListPositionProvider(this)
    /**
     * Holds the scroll offset, sector ids, spans, starts, total width, selection and scroll state
     * that layoutSectors reads; onRestoreInstanceState writes the offset back.
     */
    val layoutEngine = Carousel(context, stageModel, StageListCallback(this))

    /** The sectors the adapter gives, in order (the engine keeps their ids and widths). */
    private var sectorItems: List<StageItemUi> = emptyList()
    /**
     * Kept as one instance so the adapter setter removes the same observer it added. sectorItems
     * is indexed with the engine's sector indices, so the engine is resized from the same list
     * before layout.
     */
    private val layoutHelper: (List<StageItemUi>?) -> Unit = { items ->
        sectorItems = items.orEmpty()
        resizeEngine()
        layoutSectors()
    }
    var layoutKey: Int = 0
        private set
    /**
     * Full display size in pixels, read afresh from the resources on each access; it is not this
     * view's size.
     */
    val displayVector: Point2d<Float>
        get() = Point2d(
            context.resources.displayMetrics.widthPixels.toFloat(),
            context.resources.displayMetrics.heightPixels.toFloat()
        )

    /**
     * Switching adapters detaches the old observer first and drops every child, because those
     * children came from the old adapter's createView.
     */
    var adapter: StageWidgetAdapter<StageItemUi> = EmptyStageWidgetAdapter()
        set(value) {
            field.getItemsLiveData().removeObserver(layoutHelper)
            field = value
            removeAllViews()
            value.getItemsLiveData().observeForever(layoutHelper)
        }

    /**
     * Relayouts only when the new value differs from the old one.
     */
    var interactiveVector: Point2d<Float>? = null
        set(value) {
            val isChanged = field != value
            field = value
            if (isChanged) {
                layoutSectors()
                requestLayout()
            }
        }
    var maintainItemHorizontalPadding = false
    /** Which child shows which sector: children keep the sector they showed where they can. */
    private val indexer = ContextProvider({ childCount }, { index -> (getChildAt(index).tag as? SectorFrameMetadata)?.id })

    /**
     * The list itself is focusable and FOCUS_BLOCK_DESCENDANTS keeps children from taking focus
     * the usual way, so D-pad keys reach onKeyDown here; setWillNotDraw(false) lets this ViewGroup
     * draw.
     */
    init {
        setWillNotDraw(false)
        isFocusable = true
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
    }

    /** Hands the sectors and their widths on the strip to the engine. */
    private fun resizeEngine() {
        // Called again on size change because Bounds depends on stageModel; until stageModel has
        // positive bounds, every width is 0.
        layoutEngine.resize(
            sectorItems.map { it.value.id },
            sectorItems.map { Bounds(it.value.layout).width() + measureWidth(it.value.layout) },
        )
    }

    /**
     * The room a sector takes on the strip besides its view: the sector layout gives none, so a
     * sector's span is its view's width.
     */
    fun measureWidth(layout: PlayerState.SectorLayout): Float = 0f

    fun layoutSectors() {
        val engine = layoutEngine
        if (engine.sectorSpans.isNotEmpty()) {
            // The strip's position at the list's left edge: the engine's offset is the point under
            // the selection point, scaledValue() from the left edge.
            val scrollAngle = engine.offset - stageModel.scaledValue()
            // Wraps the angle into [0, totalWidth) to match it against sectorStarts. Example:
            // starts [0, 100, 200], totalWidth 300, offset 250 and scaledValue() 100 give
            // scrollAngle 150 and currentIndex 1.
            val clockwiseAngle = scrollAngle.mod(engine.totalWidth).coerceAtLeast(0f)
            // Falls back to sector 0 when no start lies at or before the angle.
            val currentIndex = engine.sectorStarts.indexOfLast { it <= clockwiseAngle }.takeIf { it != -1 } ?: 0
            require(engine.sectorSpans.size == engine.sectorStarts.size)
            require(currentIndex != -1 && currentIndex < engine.sectorStarts.size) {
                "Out of bounds, the $currentIndex index does not exist! [0; ${engine.sectorStarts.size}), " +
                        "angle=$clockwiseAngle, sum=${engine.totalWidth}"
            }
            // count the sectors needed to fill the visible range
            var remainingWidth = stageModel.left - (engine.sectorStarts[currentIndex] - clockwiseAngle)
            var sectorIndex = currentIndex
            var sectorsVisibleCount = 0
            // Subtracts spans, wrapping past the last sector. With left 200 the example starts at
            // 200 + 50 = 250 and takes sectors 1, 2 and 0 before the width drops below zero, so it
            // needs three views.
            while (remainingWidth >= 0f) {
                val wrappedIndex = Math.floorMod(sectorIndex, engine.sectorSpans.size)
                remainingWidth -= engine.sectorSpans[wrappedIndex]
                sectorsVisibleCount++
                sectorIndex = wrappedIndex + 1
            }
            // The scroll angle's bits become the frame key: only the frames of this pass are
            // hit-tested.
            layoutKey = scrollAngle.toBits()
            // Children are only added here. Surplus ones are removed once the slots are assigned.
            if (sectorsVisibleCount > childCount) {
                repeat(sectorsVisibleCount - childCount) {
                    addView(adapter.createView(this))
                }
            }
            // Slot i is the child index that shows the i-th visible sector, counting from
            // currentIndex.
            val slots = ContextProvider.tryAcquire(indexer, sectorsVisibleCount, null, SectorSlotBinder(currentIndex, this))
                .take(sectorsVisibleCount)
            val unused = (0 until childCount).filterNot { it in slots }
            // Removes from the highest index down, so the indices still waiting for removal stay
            // valid.
            unused.asReversed().forEach { removeViewAt(it) }
            // A child's index drops by the number of removed children before it.
            val viewsIndexer = slots.map { slot -> slot - unused.count { it < slot } }
            // Left edge of the current sector relative to the list's left edge, zero or negative:
            // 100 - 150 = -50 in the example. Each pass then advances it by one span.
            var measuredWidth = engine.sectorStarts[currentIndex] - scrollAngle.mod(engine.totalWidth)
            for (fixedViewIndex in 0 until sectorsVisibleCount) {
                val currentSector = Math.floorMod(currentIndex + fixedViewIndex, engine.sectorSpans.size)
                val sectorSpan = engine.sectorSpans[currentSector]
                val sectorId = engine.sectorIds[currentSector]
                val startAngle = measuredWidth
                val nextStartAngle = startAngle + sectorSpan
                val layout = sectorItems[currentSector].value.layout
                val childView = getChildAt(viewsIndexer[fixedViewIndex])
                val metadata = childView.tag as? SectorFrameMetadata
                // Only new children or children whose layout changed are measured and laid out.
                // They stay at the origin, and translation positions them.
                if (metadata?.layout != layout) {
                    Bounds(layout).apply {
                        childView.measure(
                            MeasureSpec.makeMeasureSpec(width(), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(height(), MeasureSpec.EXACTLY)
                        )
                        childView.layout(0, 0, right, bottom)
                    }
                }
                val sectorFrameMetadata = SectorFrameMetadata(
                    key = layoutKey,
                    id = sectorId,
                    index = currentSector,
                    isSelected = sectorId == engine.selectedSectorId.takeIf {
                        engine.scrollState == Carousel.ScrollState.IDLE
                    },
                    offsetAngle = startAngle,
                    layout = layout,
                    data = sectorItems[currentSector]
                )
                // onLayout, onMeasure, findChildView and the next pass all read this tag; the old
                // value is still handed to bindView below.
                childView.tag = sectorFrameMetadata
                // place view
                val viewAngleWidth = measureWidth(layout)
                // Strip position of the view's center. measureWidth adds 0, so this is startAngle
                // plus half the view width.
                val viewIntervalCenter = childView.width / 2f + (viewAngleWidth / 2f + startAngle)
                val centerOffset = stageModel.scaledValue()
                // Distance from the selection point to the nearer end of the strip, so both sides
                // scale over the same distance.
                val visibleWidth = minOf(stageModel.scaledValue(), stageModel.left - stageModel.scaledValue())
                // scaleFactor is 1 at the selection point and 0 at visibleWidth or more from it.
                // normalized therefore runs from 0 at the edges to 1 - e^-4, about 0.98, at the
                // center.
                val normalized = falloff(scaleFactor(viewIntervalCenter, centerOffset, visibleWidth))
                val spec = layout.spec
                // Views left of the selection point use leftScale; all others use rightScale.
                val sideFactor = if (centerOffset > viewIntervalCenter) {
                    spec.leftScale
                } else {
                    spec.rightScale
                }
                val centerFactor = spec.centerScale
                val viewPadding = startAngle + viewAngleWidth / 2
                val scrollViewPadding = (width - stageModel.scale) / 2f + viewPadding
                val sideShift = (1f - normalized) * (childView.height * sideFactor.y)
                val centerShift = childView.height * centerFactor.y * normalized
                val verticalShift = (centerPoint.y - 0.5f) * height
                // Centers the child vertically and moves it by centerPoint.y, then blends the side
                // and center y factors by normalized. At normalized 0 only sideFactor.y shifts the
                // child.
                val scrollViewCenter = (height - childView.height) / 2f + verticalShift + sideShift + centerShift
                // Scale blended from the side value to the center value by normalized, using each
                // spec's left value: side 0.8, center 1.2 and normalized 0.5 give 1.0.
                val offset = interpolateSector(sideFactor, centerFactor, normalized)
                // A view right of the center is mirrored to its left, so the loop below always
                // walks rightward toward the center. A center of 500 and a view center of 700 give
                // 300.
                val mirrorVisualAxisStart = if (viewIntervalCenter < centerOffset) {
                    viewIntervalCenter
                } else {
                    centerOffset - (viewIntervalCenter - centerOffset)
                }

                // accumulate the scale overlap of the intervals between the item and the center
                val intervalWidth = childView.width + viewAngleWidth
                var fixedIntervalOffset = 0f
                var accumulatedOffset = mirrorVisualAxisStart
                // Steps from the mirrored start toward the center one intervalWidth at a time.
                // Each step adds to fixedIntervalOffset the half-width growth at both of its ends,
                // and the loop stops once the next step would pass the center.
                while (true) {
                    val viewMirroredIntervalCenter = intervalWidth + accumulatedOffset
                    if (viewMirroredIntervalCenter > centerOffset) {
                        val nearScale = interpolateSector(
                            if (viewIntervalCenter < centerOffset) layout.spec.leftScale else layout.spec.rightScale,
                            centerFactor,
                            falloff(scaleFactor(accumulatedOffset, centerOffset, visibleWidth))
                        )
                        val nearOverlap = (childView.width * nearScale - childView.width) / 2f
                        val interpolationOffsetFactor =
                            abs(centerOffset - accumulatedOffset) / (childView.width * nearScale / 2f)
                        val farScale = interpolateSector(
                            if (viewIntervalCenter < centerOffset) layout.spec.rightScale else layout.spec.leftScale,
                            centerFactor,
                            falloff(scaleFactor(viewMirroredIntervalCenter, centerOffset, visibleWidth))
                        )
                        val farOverlap = (childView.width * farScale - childView.width) / 2f
                        // Weights both overlaps by the near point's scaled distance from the
                        // center over the sum of both scaled distances.
                        val dampingFactor = interpolationOffsetFactor / (abs(centerOffset - viewMirroredIntervalCenter) /
                                (childView.width * farScale / 2f) + interpolationOffsetFactor)
                        var normalizedMapOffset = farOverlap * dampingFactor + nearOverlap * dampingFactor + fixedIntervalOffset
                        // The accumulated shift applies only with maintainItemHorizontalPadding.
                        // It is negated on the left so that both sides move away from the center.
                        if (maintainItemHorizontalPadding) {
                            if (centerOffset > viewIntervalCenter) {
                                normalizedMapOffset = -normalizedMapOffset
                            }
                        } else {
                            normalizedMapOffset = 0f
                        }
                        childView.apply {
                            translationX = scrollViewPadding + normalizedMapOffset
                            translationY = scrollViewCenter
                            scaleX = offset
                            scaleY = offset
                        }
                        // bindView gets the previous tag (null for a new child), the new tag, and
                        // whether the list has focus.
                        adapter.bindView(childView, metadata, sectorFrameMetadata, isFocused)
                        break
                    }
                    val previousOffset = (interpolateSector(
                        sideFactor,
                        centerFactor,
                        falloff(scaleFactor(accumulatedOffset, centerOffset, visibleWidth))
                    ) * childView.width - childView.width) / 2f + fixedIntervalOffset
                    fixedIntervalOffset = (interpolateSector(
                        sideFactor,
                        centerFactor,
                        falloff(scaleFactor(viewMirroredIntervalCenter, centerOffset, visibleWidth))
                    ) * childView.width - childView.width) / 2f + previousOffset
                    accumulatedOffset = viewMirroredIntervalCenter
                }
                measuredWidth = nextStartAngle
            }
        }
        // Requests a redraw on the next frame even when there are no sectors.
        postInvalidateOnAnimation()
    }

    // 0 at the center, approaching 1 towards the edges
    fun falloff(value: Float) = 1f - exp(-value * value * 4f)

    /**
     * Distance to the edge of the visible width on the position's side, as a fraction of
     * visibleWidth. Right of center this reduces to (scaledValue() + visibleWidth - position) /
     * visibleWidth, and the result is clamped to 0..1.
     */
    fun scaleFactor(position: Float, centerOffset: Float, visibleWidth: Float): Float {
        val factor = if (centerOffset > position) {
            (position - (centerOffset - visibleWidth)) / visibleWidth
        } else {
            (stageModel.left - position - (stageModel.left - stageModel.scaledValue() - visibleWidth)) /
                    visibleWidth
        }
        return factor.coerceIn(0f, 1f)
    }

    /**
     * Linear blend of the two specs' left values: value 0 gives base and 1 gives target.
     */
    fun interpolateSector(
        base: PlayerState.SectorLayout.LayoutSpec.ScaleSpec,
        target: PlayerState.SectorLayout.LayoutSpec.ScaleSpec,
        value: Float
    ) = target.left * value + (1f - value) * base.left

    /**
     * Pixel size of a sector's view, with stageModel.bottom as the reference for width and
     * stageModel.right for height. It stays an empty Rect until both are positive.
     */
    fun Bounds(layout: PlayerState.SectorLayout): Rect {
        val interactiveStart = stageModel.bottom.toInt()
        val interactiveEnd = stageModel.right.toInt()
        if (interactiveStart <= 0 || interactiveEnd <= 0) {
            return Rect(0, 0, 0, 0)
        }
        return when (val it = layout.size) {
            is PlayerState.SectorLayout.Size.Fixed -> Rect(
                0, 0, it.width.toPixelInt(context, interactiveStart),
                it.height.toPixelInt(context, interactiveEnd)
            )

            is PlayerState.SectorLayout.Size.WidthRatio -> run {
                val width = it.width.toPixelInt(context, interactiveStart)
                // Height follows width: width 200 and aspectRatio 1.5 give 300.
                val height = (width * it.aspectRatio).toInt()
                Rect(0, 0, width, height)
            }

            is PlayerState.SectorLayout.Size.HeightRatio -> run {
                val height = it.height.toPixelInt(context, interactiveEnd)
                // Width follows height in the same way.
                val width = (height * it.aspectRatio).toInt()
                Rect(0, 0, width, height)
            }
        }
    }

    /**
     * Padding is set before centerPoint, whose setter may relayout with it. An unchanged
     * centerPoint triggers no layout.
     */
    fun setConfig(config: StageScreen.LayoutParams) {
        maintainItemHorizontalPadding = config.maintainItemHorizontalPadding
        centerPoint = config.centerPoint
    }

    /**
     * Left or backward and right or forward move to the child that shows the neighbouring sector.
     * When no child shows it, or for other directions, the default search runs.
     */
    override fun focusSearch(focused: View?, direction: Int): View? {
        val sectorId = when (direction) {
            FOCUS_BACKWARD, FOCUS_LEFT -> layoutEngine.neighborSectorId(-1)
            FOCUS_FORWARD, FOCUS_RIGHT -> layoutEngine.neighborSectorId(1)
            else -> return super.focusSearch(focused, direction)
        }
        return findChildView(sectorId) ?: super.focusSearch(focused, direction)
    }

    /**
     * Keeps the horizontal span and halves the height around its center, so top 0 and bottom 200
     * become 50 to 150.
     */
    override fun getFocusedRect(r: Rect) {
        super.getFocusedRect(r)
        r.centerX()
        val centerY = r.centerY()
        val halfHeight = centerY / 2
        r.set(r.left, centerY - halfHeight, r.right, centerY + halfHeight)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        // Stops and drops the engine's running spring so it does not keep animating a detached
        // view.
        layoutEngine.springAnimation?.cancel()
        layoutEngine.springAnimation = null
        super.onDetachedFromWindow()
    }

    /**
     * Every touch goes to onTouchEvent here, and children never receive touches.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent) = true

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (!isEnabled) {
            return super.onKeyDown(keyCode, event)
        }
        // A key is consumed only when its listener is set. A null listener makes the chain null,
        // and the key falls back to super.
        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> onGoPreviousListener?.invoke()?.run { true }
            KeyEvent.KEYCODE_DPAD_RIGHT -> onGoForwardListener?.invoke()?.run { true }
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> onGoSelectListener?.invoke()?.run { true }
            else -> null
        } ?: return super.onKeyDown(keyCode, event)
    }

    override fun onFocusChanged(
        gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?
    ) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        layoutEngine.apply {
            // The engine learns of the focus change first, so the relayout below binds children
            // with the new isFocused.
            hasFocus = gainFocus
            refresh()
        }
        layoutSectors()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Children stay at the origin at their Bounds size, and untagged children are skipped.
        for (child in children) {
            val it = (child.tag as? SectorFrameMetadata?) ?: continue
            Bounds(it.layout).apply {
                child.layout(0, 0, right, bottom)
            }
        }
        // While the list has focus, the child showing the selected sector is asked to take it.
        if (isFocused) {
            findChildView(layoutEngine.selectedSectorId)?.requestFocus()
        }
        layoutSectors()
    }

    /**
     * A disabled list consumes nothing. On up or cancel, touches the gesture detector leaves call
     * reset(0f, 0f) and are consumed.
     */
    override fun onTouchEvent(event: MotionEvent) = isEnabled && layoutEngine.run {
        gestureDetector.onTouchEvent(event) || when (event.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> reset(0f, 0f).run { true }
            else -> false
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Bounds depends on stageModel, so the widths given to the engine are recomputed for the
        // new size.
        resizeEngine()
        layoutSectors()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Only tagged children are measured here, exactly at their Bounds size; layoutSectors
        // measures new untagged ones.
        children.forEach { view ->
            (view.tag as? SectorFrameMetadata)?.run {
                Bounds(layout).apply {
                    view.measure(
                        MeasureSpec.makeMeasureSpec(width(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height(), MeasureSpec.EXACTLY)
                    )
                }
            }
        }
    }

    /**
     * The keys here must match those read in onRestoreInstanceState; only the offset and the
     * selected id are saved.
     */
    override fun onSaveInstanceState(): Parcelable = Bundle().apply {
        putParcelable("super", super.onSaveInstanceState())
        putParcelable("state", Carousel.SavedState(layoutEngine.offset, layoutEngine.selectedSectorId))
    }

    override fun onRestoreInstanceState(parcelable: Parcelable?) {
        if (parcelable is Bundle) {
            super.onRestoreInstanceState(parcelable.getParcelable("super"))
            // A Bundle without a state entry stops after restoring the superclass state, and any
            // other state type fails the require below.
            val it = (parcelable.getParcelable<Parcelable>("state") ?: return)
            layoutEngine.apply {
                require(it is Carousel.SavedState)
                offset = it.offset
                refresh()
                val restoredId = it.selectedId
                // With no sectors yet, only the offset is kept: it brings the same sector under
                // the selection point once the sectors arrive.
                if (sectorIds.isEmpty()) {
                    return@onRestoreInstanceState
                }
                scrollOwner = Carousel.ScrollOwner.APP
                refresh()
                // If the saved sector no longer exists the engine resets; otherwise it selects
                // that index.
                val index = sectorIds.indexOf(restoredId)
                if (index == -1) {
                    reset(0f, 0f)
                } else {
                    select(index, true)
                }
            }
        } else {
            super.onRestoreInstanceState(parcelable)
        }
    }

    /**
     * Reports the sector id of whichever tagged child takes focus.
     */
    override fun requestChildFocus(child: View?, focused: View?) {
        super.requestChildFocus(child, focused)
        ((child?.tag) as? SectorFrameMetadata)?.run {
            onFocusRequestListener?.invoke(id)
        }
    }

    /**
     * With a null sectorId this matches the first child that carries no SectorFrameMetadata tag.
     */
    fun findChildView(sectorId: SectorId?): View? {
        return children.firstOrNull { (it.tag as? SectorFrameMetadata)?.id == sectorId }
    }

    /**
     * layoutSectors stores this in each child's tag. index points into sectorItems and the
     * engine's lists, offsetAngle is the left edge relative to the list, and key is that pass's
     * layoutKey.
     */
    data class SectorFrameMetadata(
        val key: Int,
        val id: SectorId,
        val index: Int,
        val isSelected: Boolean,
        val offsetAngle: Float,
        val layout: PlayerState.SectorLayout,
        val data: StageItemUi
    )

    /**
     * Invoked from requestChildFocus and onKeyDown; when one is left null, its key falls back to
     * default handling.
     */
    var onFocusRequestListener: ((SectorId) -> Unit)? = null
    var onGoPreviousListener: (() -> Unit)? = null
    var onGoForwardListener: (() -> Unit)? = null
    var onGoSelectListener: (() -> Unit)? = null

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
