package presentation.widget.visual

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.Lifecycle
import app.background.Background
import app.background.StatefulVisualModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import ui.lifecycle.LifecycleFrameLayout
import visual.view.ColorVisualView
import visual.view.ImageVisualView
import visual.view.VideoVisualView
import visual.view.VisualView
import presentation.widget.video.VsmVideoPlayerView

/**
 * Shows a list of visual models (backgrounds), one child [VisualView] a model, stacked in order:
 * a solid colour in a [ColorVisualView], an image in an [ImageVisualView], a video in a [VideoVisualView]. Models of a kind that no
 * visual view shows get no child.
 */
open class VisualWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0,
) : LifecycleFrameLayout(context, attrs, defStyle) {

    private val resumed = MutableStateFlow(true)

    /** Whether the widget plays its visuals; a paused widget (e.g. a hidden transition) stops its videos. */
    val resumedState: StateFlow<Boolean> get() = resumed

    val isResumed: Boolean get() = resumed.value

    fun setResumed(resumed: Boolean) {
        this.resumed.value = resumed
    }

    /** Added to the player priority of this widget's videos (the list's current page plays first). */
    val priorityOffsetFlow = MutableStateFlow(0)

    /** True while the widget is resumed and its lifecycle is at least STARTED: its videos may play. */
    val visibleFlow: Flow<Boolean>
        get() = combine(resumed, lifecycle.currentStateFlow) { isResumed, state ->
            isResumed && state.isAtLeast(Lifecycle.State.STARTED)
        }

    /** The models shown, one a child; a child of the same kind is reused for the model at its place. */
    var visualModelList: List<StatefulVisualModel>
        get() = (0 until childCount).mapNotNull { (getChildAt(it) as? VisualView)?.getVisual() }
        @JvmName("assignVisualModelList")
        set(value) = setVisualModelList(value)

    fun setVisualModelList(models: List<StatefulVisualModel>) {
        var index = 0
        for (model in models) {
            val kind = viewKindOf(model.visualModel) ?: continue
            val current = getChildAt(index)
            val view = if (current != null && current.javaClass == kind) {
                current
            } else {
                if (current != null) removeViewAt(index)
                createView(kind).also { addView(it, index, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
            }
            (view as VisualView).setVisual(model)
            index++
        }
        while (childCount > index) removeViewAt(childCount - 1)
    }

    private fun viewKindOf(model: Background): Class<out View>? = when (model) {
        is Background.SolidColor -> ColorVisualView::class.java
        is Background.Image -> ImageVisualView::class.java
        is Background.Video -> VideoVisualView::class.java
        is Background.VideoStateMachine -> VsmVideoPlayerView::class.java
        else -> null
    }

    private fun createView(kind: Class<out View>): View = when (kind) {
        ColorVisualView::class.java -> ColorVisualView(context)
        ImageVisualView::class.java -> ImageVisualView(context)
        VsmVideoPlayerView::class.java -> VsmVideoPlayerView(context)
        else -> VideoVisualView(context)
    }
}
