package app.gesture

import android.content.Context
import android.os.Parcelable
import android.view.GestureDetector
import android.widget.OverScroller
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.FloatValueHolder
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import app.model.SectorId
import kotlin.jvm.internal.Ref
import kotlin.math.floor
import kotlinx.parcelize.Parcelize
import stage.sector.SectorMetrics

/**
 * The stage list's scroll engine (the wheel's twin is app.wheel.gesture.WheelController): the
 * sectors lie side by side on a strip that repeats, each [sectorSpans] wide; [offset] is the point
 * of the strip under the stage's selection point, and the selected sector is the one there. Touches
 * move it ([GestureHandler]); when a gesture ends it comes to rest on the middle of a sector
 * ([PanListener] follows the spring). Every change of state is reported to [carouselListener].
 */
class Carousel(
    context: Context,
    val metrics: SectorMetrics,
    val carouselListener: CarouselListener,
) {
    /** Whether the strip is at rest or moving. */
    enum class ScrollState { IDLE, SCROLLING }

    /** Who moves the strip: the app or the user's touch. */
    enum class ScrollOwner { APP, USER }

    /** What the stage list keeps of the strip across a configuration change. */
    @Parcelize
    data class SavedState(val offset: Float, val selectedId: SectorId?) : Parcelable

    var sectorIds: List<SectorId> = emptyList()
        private set

    /** The width of each sector, in the order of [sectorIds]. */
    var sectorSpans: List<Float> = emptyList()
        private set

    /** Where each sector starts on the strip (the running sum of [sectorSpans]). */
    var sectorStarts: List<Float> = emptyList()
        private set

    /** The width of all sectors together: one turn of the strip. */
    var totalWidth: Float = 0f
        private set

    var offset: Float = 0f
    var flingVelocity: Float = 0f
    var hasFocus: Boolean = false
    var scrollOwner: ScrollOwner = ScrollOwner.APP

    var scrollState: ScrollState = ScrollState.IDLE
        private set

    var selectedSectorId: SectorId? = null
        private set

    val scroller = OverScroller(context)

    /** The running settle animation, if any. */
    var springAnimation: SpringAnimation? = null

    /** The settle spring's damping ratio (the stage's config, StageScreen.LayoutParams.dampingRatio). */
    var scrollBehavior: Float = SpringForce.DAMPING_RATIO_NO_BOUNCY

    val gestureDetector = GestureDetector(context, GestureHandler(this))
    private var lastState: StageState? = null

    /** Takes the sectors and their widths; the selected sector stays under the selection point. */
    fun resize(ids: List<SectorId>, spans: List<Float>) {
        require(ids.size == spans.size)
        val keep = selectedSectorId
        sectorIds = ids
        sectorSpans = spans
        sectorStarts = spans.runningFold(0f) { start, span -> start + span }.dropLast(1)
        totalWidth = spans.sum()
        val index = ids.indexOf(keep)
        if (index != -1) offset = middleOf(index)
        refresh()
    }

    /** The index of the sector at [position] (any turn of the strip), -1 when there is none. */
    fun sectorAt(position: Float): Int {
        if (totalWidth <= 0f) return -1
        val wrapped = position - floor(position / totalWidth) * totalWidth
        val index = sectorStarts.indexOfLast { it <= wrapped }
        return if (index == -1) 0 else index
    }

    /** The sector [step] places after the selected one (before it for a negative step), wrapping around. */
    fun neighborSectorId(step: Int): SectorId? {
        if (sectorIds.isEmpty()) return null
        val current = sectorIds.indexOf(selectedSectorId).takeIf { it != -1 } ?: sectorAt(offset)
        return sectorIds[Math.floorMod(current + step, sectorIds.size)]
    }

    fun setScrollState(state: ScrollState) {
        scrollState = state
        refresh()
    }

    /** Recomputes the selected sector and tells the listener when the strip's state changed. */
    fun refresh() {
        val index = sectorAt(offset)
        selectedSectorId = if (index == -1) null else sectorIds[index]
        val state = StageState(scrollState, scrollOwner, selectedSectorId, hasFocus)
        if (state != lastState) {
            lastState = state
            carouselListener.onStateChanged(state)
        }
    }

    /**
     * Moves the strip by [delta] and brings it to rest on the middle of the sector it reaches: with
     * a spring that starts at [velocity] when [animate], else at once.
     */
    fun applyScroll(delta: Float, velocity: Float, animate: Boolean = true) {
        springAnimation?.cancel()
        val target = snap(offset + delta)
        flingVelocity = velocity
        if (!animate || totalWidth <= 0f) {
            offset = target
            settle()
            return
        }
        setScrollState(ScrollState.SCROLLING)
        val lastValue = Ref.FloatRef().also { it.element = offset }
        springAnimation = SpringAnimation(FloatValueHolder(offset)).apply {
            setSpring(
                SpringForce(target)
                    .setDampingRatio(scrollBehavior)
                    .setStiffness(SpringForce.STIFFNESS_LOW)
            )
            setStartVelocity(velocity)
            setMinimumVisibleChange(DynamicAnimation.MIN_VISIBLE_CHANGE_PIXELS)
            addUpdateListener(PanListener(this@Carousel, lastValue))
            addEndListener { _, canceled, _, _ ->
                if (!canceled) {
                    this@Carousel.springAnimation = null
                    settle()
                }
            }
            start()
        }
    }

    /** Ends a gesture that no fling or tap took over: the strip comes to rest as [applyScroll] does. */
    fun reset(delta: Float, velocity: Float) {
        applyScroll(delta, velocity)
    }

    /** Brings the sector at [index] under the selection point, the short way round. */
    fun select(index: Int, animate: Boolean) {
        if (index !in sectorIds.indices) return
        val turn = floor(offset / totalWidth) * totalWidth
        var target = turn + middleOf(index)
        if (target - offset > totalWidth / 2f) target -= totalWidth
        if (offset - target > totalWidth / 2f) target += totalWidth
        applyScroll(target - offset, 0f, animate)
    }

    private fun settle() {
        flingVelocity = 0f
        setScrollState(ScrollState.IDLE)
        carouselListener.onScrolled()
    }

    private fun middleOf(index: Int): Float = sectorStarts[index] + sectorSpans[index] / 2f

    /** [target] moved onto the middle of the sector there. */
    private fun snap(target: Float): Float {
        val index = sectorAt(target)
        if (index == -1) return target
        return floor(target / totalWidth) * totalWidth + middleOf(index)
    }
}
