/*
 * Shows a list of layer models as child views, keeping one view per layer id and inflating views
 * only for layers it does not have yet. setLayers derives the shown list from each layer's
 * condition flow and its group rule, then applies each result while the view is at least STARTED.
 * setFixedLayers applies a list at once and drops any running subscription. Both feed
 * updateLayerViews and set loadedState, which awaitLoad suspends on. Touches reach children only
 * for gestures whose down event lands on a digitizer layer.
 */
package presentation.widget.layer

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.Lifecycle
import app.util.AppUtils
import android.content.Context as LayerContext
import app.locks.GlobalLock
import app.model.Point2d
import org.kodein.di.direct
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlin.math.pow
import ui.lifecycle.LoadAwaitable
import app.model.Component
import flows.toLifecycleStateFlow
import org.kodein.di.instance
import presentation.widget.layout.AnchorLayout
import app.flow.LiveValue
import app.media.LayerUiModel
import app.variable.VariableScope

open class LayerGroupView : AnchorLayout, LoadAwaitable {
    private val loadedState = object : LiveValue<Unit>() {
        // Puts the held value back to GlobalLock.LOCK under the object's own monitor; setLayers
        // calls this before subscribing again.
        fun reset() = synchronized(this) { currentValue = GlobalLock.LOCK }
    }

    /** The context the layer views are made in (and the variable scope of their conditions is read from). */
    protected open val layerContext: LayerContext get() = context
    /**
     * Disposes the condition subscription started by setLayers; it is null when none is running or
     * after setFixedLayers.
     */
    private var cancelLayers: (() -> Unit)? = null

    override suspend fun awaitLoad(): Boolean {
        // Suspends until loadedState emits, which follows a list being applied by setLayers or
        // setFixedLayers.
        loadedState.first()
        return true
    }

    /**
     * Set by each down event: true when it hit no digitizer layer, so later events of that gesture
     * return true without reaching children.
     */
    private var touchOutside = false

    // A down event is only taken when it lands inside the hit area of a digitizer layer.
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val x = ev.x
            val y = ev.y
            for (child in sequence { for (i in 0 until childCount) yield(getChildAt(i)) }) {
                if (child !is DigitizerLayerView) continue

                // A digitizer's box is its hit area (the layer model carries no other hit shape).
                if (x < child.left || x > child.right || y < child.top || y > child.bottom) continue
                touchOutside = false
                return super.dispatchTouchEvent(ev)
            }
            touchOutside = true
            return false
        } else return touchOutside || super.dispatchTouchEvent(ev)
    }

    fun updateLayerViews(layers: List<LayerUiModel<*>>) {
        val layerSize = layers.size
        // For each layer, the index of the child whose tag equals the layer id, or -1 when no view
        // exists yet; after the removals below these indices are only compared with -1.
        val caches = IntArray(layerSize) { index -> (0 until childCount).firstOrNull { getChildAt(it).tag == layers[index].id } ?: -1 }

        val childDeleted = BooleanArray(childCount) { true }
        for (i in caches) {
            if (i == -1) continue
            childDeleted[i] = false
        }
        // Removing from the highest index down keeps the lower indices valid while unmatched
        // children are taken out.
        for (i in childDeleted.indices.reversed()) {
            if (!childDeleted[i]) continue

            removeViewAt(i)
        }

        layers.forEachIndexed { index, model ->
            if (caches[index] != -1) return@forEachIndexed

            val instance = model.layer
            val bounds = model.bounds
            val position = when (instance) {
                is Component.ComponentGroup -> throw UnsupportedOperationException("Can not render pure Layer.Group!")
                else -> instance.asInflater(layerContext)
            }
            // asInflater yields the view and a callback, which is invoked right after the view is
            // added.
            addView(position.first, index)
            position.second()
            val layoutParams = position.first.layoutParams as? AnchorLayout.LayoutParams
            if (layoutParams != null) {
                var boundsChanged = false
                if (layoutParams.bounds != bounds) {
                    layoutParams.setBounds(bounds)
                    boundsChanged = true
                }
                // Label positions are clamped to -1..1 on each axis: position (2.7, -0.4) gives
                // toInt values 2 and 0, so the gravity is (1, 0). Other components use the default
                // gravity.
                val newGravity = (instance as? Component.LabelComponent)?.position?.let { Point2d(it.x.toInt().coerceIn(-1, 1), it.y.toInt().coerceIn(-1, 1)) }
                    ?: AnchorLayout.DEFAULT_GRAVITY
                if (newGravity != layoutParams.gravity) {
                    layoutParams.gravity = newGravity
                    position.first.requestLayout()
                } else if (boundsChanged) position.first.requestLayout()
            }
            // A new child is VISIBLE only when this group is; otherwise it is GONE.
            position.first.visibility = if (visibility == View.VISIBLE) View.VISIBLE else View.GONE
            position.first.setTag(R.id.component_tag, instance)
            // The next updateLayerViews call matches layers to children by this id tag.
            getChildAt(index).tag = model.id
        }
    }

    fun setFixedLayers(layers: List<LayerUiModel<*>>) {
        cancelLayers?.invoke()
        cancelLayers = null
        // Marks the group loaded at once, since no flow has to emit first.
        loadedState.value = Unit
        updateLayerViews(layers)
    }

    fun setLayers(layers: List<LayerUiModel<*>>) {
        loadedState.reset()
        val variableScope: VariableScope = AppUtils.findDi(false) { layerContext }.direct.instance()

        // Each layer's conditions are evaluated against the scope; iceFoldAsList yields lists with
        // one enabled flag per layer, in layer order.
        val fold = layers.map { l -> l.conditions.evaluate(variableScope) }.iceFoldAsList().map {
            // Within a group only the first enabled layer stays enabled.
            var list = it.toMutableList()
            val availableGroups = mutableSetOf<String>()
            layers.forEachIndexed { index, uiModel ->
                val group = uiModel.group ?: return@forEachIndexed
                // Example: A and B are in group g and both enabled, then C has no group. A adds g,
                // B gets false and C is left alone, giving [true, false, true].
                val nm = list[index] && group !in availableGroups
                if (nm) availableGroups += group
                list[index] = nm
            }
            list
        }.map { layers.filterIndexed { i, _ -> it[i] } }

        // flowOn moves condition evaluation and filtering upstream onto Dispatchers.Default.
        val ongoing = fold.flowOn(Dispatchers.Default)
        // Cancels the earlier subscription before the new one starts.
        cancelLayers?.invoke()
        cancelLayers = toLifecycleStateFlow(
            this, ongoing, Lifecycle.State.STARTED,
        ) {
            // Each emitted list rebuilds the children and marks the group loaded for awaitLoad.
            updateLayerViews(it)
            loadedState.value = Unit
        }.let { it::dispose }
    }

    /**
     * Delegates with defStyleAttr 0; the three-argument form also passes defStyleRes 0.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr, 0
    )
}
