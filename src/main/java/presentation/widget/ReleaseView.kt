package presentation.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import app.flow.LiveValue
import androidx.constraintlayout.widget.ConstraintLayout
import app.media.ReleaseUiModel
import presentation.feature.grid.widget.GridItemLayout
import kotlinx.coroutines.flow.emptyFlow

open class ReleaseView(
    context: Context,
    attrs: AttributeSet?
) : EpisodeMetadataView(context, attrs, 0) {

    /**
     * Seeded with the current focus so observers see the right value before any focus change.
     */
    val focusedFlow = LiveValue(isFocused)

    init {
        ViewStateBinder(
            this,
            focusedFlow,
            emptyFlow()
        )
    }

    final override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        focusedFlow.value = gainFocus
    }

    @SuppressLint("ClickableViewAccessibility")
    final override fun onTouchEvent(event: MotionEvent): Boolean {
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                LinkImageButtonView.scaleOnTouch(this)
                // Always claims the down event so this view also receives the UP or CANCEL that
                // restores its scale. Super still runs for its side effects.
                super.onTouchEvent(event) or true
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // Scale returns to 1 on both release and cancel, so an interrupted press does not
                // leave the view shrunk.
                LinkImageButtonView.scaleView(this, 1.0f)
                super.onTouchEvent(event)
            }
            else -> super.onTouchEvent(event)
        }
    }

    /** The model last bound (held under R.id.release_tag), or null before the first bind. */
    val state: ReleaseUiModel?
        get() = getTag(R.id.release_tag) as? ReleaseUiModel

    fun setState(release: ReleaseUiModel) = bind(release)

    /**
     * Shows [release]: the card's aspect ratio (on its grid cell, else on its own constraint), its
     * layers (the fixed ones, else the always-visible ones and the layers whose conditions hold),
     * then its release state for those conditions. Only what changed since the last bind is applied.
     */
    fun bind(release: ReleaseUiModel) {
        val oldRelease = state
        val aspectRatio = release.layerGroupUiModel.aspectRatio
        if (aspectRatio != oldRelease?.layerGroupUiModel?.aspectRatio) {
            val container = parent
            if (container is GridItemLayout) {
                container.aspectRatio = aspectRatio
            } else (layoutParams as? ConstraintLayout.LayoutParams)?.let {
                it.dimensionRatio = "$aspectRatio:1"
                requestLayout()
            }
        }
        val fixed = release.fixedVisibleLayers
        if (fixed != null) {
            if (oldRelease?.fixedVisibleLayers !== fixed) setFixedLayers(fixed)
        } else if (oldRelease?.layerGroupUiModel?.layers !== release.layerGroupUiModel.layers) {
            setLayers(release.layerGroupUiModel.layersAlwaysVisible + release.layerGroupUiModel.layers)
        }
        setTag(R.id.release_tag, release)
        setReleaseState(release.releaseState)
    }

}
