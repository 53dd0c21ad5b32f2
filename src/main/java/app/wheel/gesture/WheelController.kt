package app.wheel.gesture

import android.content.Context
import android.os.Parcelable
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.OverScroller
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.FloatValueHolder
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import app.model.SectorId
import app.wheel.WheelItemUi
import kotlin.jvm.internal.Ref
import kotlin.math.floor
import kotlinx.parcelize.Parcelize
import wheel2.SectorGeometry

/**
 * The selection wheel's rotation and sectors, as WheelListView lays them out: the sectors share the
 * wheel's arc ([SectorGeometry.baseX]) equally and repeat around it; [angle] is how far the wheel
 * is turned (in degrees, wheel coordinates), and the selected sector is the one under the middle of
 * the arc. Touches turn it ([WheelGestureHandler]); when a gesture ends it comes to rest on the
 * middle of a sector. Every change is reported to [listener].
 */
class WheelController(
    context: Context,
    val geometry: SectorGeometry,
    val listener: WheelListener,
) {
    /** Whether the wheel is at rest or turning. */
    enum class WheelPhase { IDLE, SCROLLING }

    /** Who turns the wheel: the app or the user's touch. */
    enum class WheelMode { APP, USER }

    /** What a WheelListView keeps of the wheel across a configuration change. */
    @Parcelize
    data class WheelSavedState(val angle: Float, val selectedId: SectorId?) : Parcelable

    var items: List<WheelItemUi> = emptyList()
        private set
    var sectorIds: List<SectorId> = emptyList()
        private set

    /** The angle each sector spans, in the order of [items]. */
    var sectorSizes: List<Float> = emptyList()
        private set

    /** The angle each sector starts at (the running sum of [sectorSizes]). */
    var boundaries: List<Float> = emptyList()
        private set

    /** The angle all sectors span together: one turn of the wheel's content. */
    var total: Float = 0f
        private set

    var angle: Float = 0f
    var velocity: Float = 0f

    /** The space between neighbouring sectors (the layout's selection gap). */
    var gap: Float = 0f
    var hasFocus: Boolean = false
    var scrollOwner: WheelMode = WheelMode.APP

    var phase: WheelPhase = WheelPhase.IDLE
        private set

    var selectedId: SectorId? = null
        private set

    val scroller = OverScroller(context)

    /** The running settle animation, if any. */
    var spring: SpringAnimation? = null
        private set

    private val gestureDetector = GestureDetector(context, WheelGestureHandler(this))
    private var lastState: WheelState? = null

    /** A sector [scrollTo] asked for before the wheel held it: put under the middle when the items bring it. */
    private var pendingId: SectorId? = null

    /** The untyped item list of the adapter's live data (null: none yet). */
    fun setSectorList(list: List<*>?) {
        @Suppress("UNCHECKED_CAST")
        applyItems((list ?: emptyList<WheelItemUi>()) as List<WheelItemUi>)
    }

    /** Takes [items] as the wheel's sectors; the selected sector stays under the middle of the arc. */
    fun applyItems(items: List<WheelItemUi>) {
        val keep = pendingId ?: selectedId
        this.items = items
        sectorIds = items.map { it.id }
        val size = if (items.isEmpty()) 0f else geometry.baseX / items.size
        sectorSizes = items.map { size }
        boundaries = items.indices.map { it * size }
        total = size * items.size
        val index = sectorIds.indexOf(keep)
        if (index != -1) {
            angle = boundaries[index] + sectorSizes[index] / 2f - geometry.baseX / 2f
            pendingId = null
        }
        updateState()
    }

    /**
     * Turns the wheel until sector [id] rests under the middle of the arc (the view model's scroll events: the
     * sector to start on, then each one that going forward or back asks for), the shorter way round. The intro's
     * scroll ([intro]) first jumps to a quarter turn before the sector, then both spin the rest. A sector the wheel
     * does not hold yet is taken when the items bring it; one already selected and at rest stays.
     */
    fun scrollTo(id: SectorId, intro: Boolean) {
        val index = sectorIds.indexOf(id)
        if (index == -1) {
            pendingId = id
            return
        }
        if (!intro && selectedId == id && phase == WheelPhase.IDLE) return
        val center = boundaries[index] + sectorSizes[index] / 2f
        fun deltaToCenter(): Float {
            val d = (center - selectionAngle()).mod(total)
            return if (d > total / 2f) d - total else d
        }
        scrollOwner = WheelMode.APP
        if (intro) {
            val delta = deltaToCenter()
            angle += delta + (if (delta > 0f) -90f else 90f)
            updateState()
        }
        applyDelta(deltaToCenter(), velocity)
    }

    /** The index of the sector at [angle] (wheel coordinates, any turn), -1 when there is none. */
    fun sectorAt(angle: Float): Int {
        if (total <= 0f) return -1
        val wrapped = angle - floor(angle / total) * total
        val index = boundaries.indexOfLast { it <= wrapped }
        return if (index == -1) 0 else index
    }

    /** The sector [step] places after the selected one (before it for a negative step), wrapping around. */
    fun neighbor(step: Int): SectorId? {
        if (sectorIds.isEmpty()) return null
        val current = sectorIds.indexOf(selectedId).takeIf { it != -1 } ?: sectorAt(selectionAngle())
        return sectorIds[Math.floorMod(current + step, sectorIds.size)]
    }

    fun setPhase(phase: WheelPhase) {
        this.phase = phase
        updateState()
    }

    /** Recomputes the selected sector and tells the listener when the wheel's state changed. */
    fun updateState() {
        val index = sectorAt(selectionAngle())
        selectedId = if (index == -1) null else sectorIds[index]
        val state = WheelState(phase, scrollOwner, selectedId, hasFocus)
        if (state != lastState) {
            lastState = state
            listener.onStateChanged(state)
        }
    }

    /**
     * Turns the wheel by [delta] and brings it to rest on the middle of the sector it reaches: with a
     * spring that starts at [velocity] (degrees a second) when [animate], else at once.
     */
    fun applyDelta(delta: Float, velocity: Float, animate: Boolean = true) {
        spring?.cancel()
        val target = snap(angle + delta)
        this.velocity = velocity
        if (!animate || total <= 0f) {
            angle = target
            settle()
            return
        }
        setPhase(WheelPhase.SCROLLING)
        val lastAngle = Ref.FloatRef().also { it.element = angle }
        spring = SpringAnimation(FloatValueHolder(angle)).apply {
            setSpring(
                SpringForce(target)
                    .setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY)
                    .setStiffness(SpringForce.STIFFNESS_LOW)
            )
            setStartVelocity(velocity)
            setMinimumVisibleChange(DynamicAnimation.MIN_VISIBLE_CHANGE_ROTATION_DEGREES)
            addUpdateListener(AngleDragListener(this@WheelController, lastAngle))
            addEndListener { _, canceled, _, _ ->
                if (!canceled) {
                    this@WheelController.spring = null
                    settle()
                }
            }
            start()
        }
    }

    /** Ends a gesture that no fling or tap took over: the wheel comes to rest as [applyDelta] does. */
    fun reset(delta: Float, velocity: Float) {
        applyDelta(delta, velocity)
    }

    fun onTouchEvent(event: MotionEvent): Boolean = gestureDetector.onTouchEvent(event)

    fun applySavedState(state: Parcelable) {
        if (state !is WheelSavedState) return
        angle = state.angle
        selectedId = state.selectedId
        updateState()
    }

    fun attach() {
        updateState()
    }

    /** Stops the wheel where it is, at rest. */
    fun detach() {
        spring?.cancel()
        spring = null
        scroller.forceFinished(true)
        phase = WheelPhase.IDLE
    }

    private fun settle() {
        velocity = 0f
        phase = WheelPhase.IDLE
        updateState()
        listener.onSettled()
    }

    /** The wheel-coordinate angle under the middle of the arc. */
    private fun selectionAngle(): Float = angle + geometry.baseX / 2f

    /** [target] moved so that the middle of the arc falls on the middle of the sector there. */
    private fun snap(target: Float): Float {
        val index = sectorAt(target + geometry.baseX / 2f)
        if (index == -1) return target
        val point = target + geometry.baseX / 2f
        val turn = floor(point / total) * total
        return turn + boundaries[index] + sectorSizes[index] / 2f - geometry.baseX / 2f
    }
}
