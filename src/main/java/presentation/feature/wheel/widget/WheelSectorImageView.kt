/*
 * Shows one wheel sector: a preview image on a background colour, a divider stroke, and an image
 * that can play or run a focus animation. setAction is the entry point: it stores the player
 * action, and binding its item sets the angle, image links, colours and stroke paint. The init
 * block and onInit turn the selection, focus, animation and action flows into the image's animate
 * and play flags. The frame tag must be set before binding, or the angle stays 0 and awaitLoad
 * keeps waiting.
 */
package presentation.feature.wheel.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.graphics.withTranslation
import androidx.lifecycle.Lifecycle
import app.flow3.DeviceClassifier
import app.model.ImageLink
import app.wheel.WheelItemUi
import databinding.WheelSectorBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.filterNotNull
import app.lifecycle.collectWithLifecycle
import presentation.widget.ViewStateBinder
import presentation.widget.video.PlayerAction
import ui.lifecycle.LifecycleFrameLayout
import app.di5.layoutInflater
import wheel.WheelSector
import wheel2.SectorImageFlow
import wheel2.WheelSectorContract

class WheelSectorImageView(context: Context, attributeSet: AttributeSet) :

    LifecycleFrameLayout(context, attributeSet, 0), WheelSectorContract {

    private val binding = WheelSectorBinding.inflate(layoutInflater, this)

    /**
     * Starts as a cleared action, so nothing plays until setAction supplies a Start.
     */
    private val actionState = MutableStateFlow<PlayerAction<WheelItemUi>>(
        PlayerAction.Clear.create()
    )

    /**
     * Divider uses this paint in drawChild, and every bind resets its colour and width.
     */
    private val strokePaint = Paint().apply {
        isAntiAlias = true
        strokeJoin = Paint.Join.ROUND
    }

    private val sectorSelectedFlow = MutableStateFlow(false)

    private val sectorFocusedFlow = MutableStateFlow(false)

    private val sectorFocusAnimationFlow = MutableStateFlow<WheelSector.FocusAnimation?>(null)

    /**
     * Stays 0 until a bind reads a positive angle from the tag; awaitLoad waits on this.
     */
    private var loadAngle: Float = 0F

    private var wheelSector: WheelItemUi? = null
        set(value) {

            // Binding an equal item again returns early, so the image, colours and paint are not
            // reset.
            if (value == field) {
                return
            }

            field = value
            val context = context
            val sector = value?.value
            // The sector's angle is the one the wheel laid it out with (its frame, set before the bind).
            val loadAngle = (tag as? WheelListView.SectorFrameMetadata)?.centralAngle ?: 0F
            val content = sector?.info
            // Without a preview image, imageLink is null and only the background colour shows.
            val link = content?.preview

            val imageLink = if (link != null) {

                ImageLink(

                    link = link
                )
            } else {

                null
            }

            // The image shared by every sector, drawn over the divider.
            val actionLink = content?.groupLink
            // A missing item or colour falls back to black, for both the fill and the stroke.
            val backgroundColor = content?.background?.argb ?: Color.BLACK
            val strokeColor = content?.foreground?.argb ?: Color.BLACK

            val strokeWidth = if (content != null) {

                // For example, density 2 and borderWidth 1.5 give 2 × 1.5 × 2 = 6 px; with no
                // content the stroke width is 0.
                context.resources.displayMetrics.density * content.borderWidth * 2F
            } else {

                0F
            }

            val currentBinding = binding

            this.loadAngle = loadAngle

            currentBinding.linkImageView.imageLink = imageLink

            currentBinding.imageView.setLink(actionLink)

            currentBinding.linkImageView.setBackgroundColor(backgroundColor)

            with(strokePaint) {

                color = strokeColor

                this.strokeWidth = strokeWidth
            }
        }

    /**
     * Only a changed radius is forwarded to the text view and schedules a redraw on the next
     * animation frame.
     */
    override var innerRadius = 0F
        set(value) {
            if (field != value) {
                field = value
                binding.textView.innerRadius = value
                postInvalidateOnAnimation()
            }
        }

    override var outerRadius = 0F

        set(value) {
            if (field != value) {
                field = value
                binding.textView.outerRadius = value
                postInvalidateOnAnimation()
            }
        }

    /**
     * The sector properties are backed by state flows, so setting them feeds the combines in init
     * and onInit.
     */
    override var sectorFocusAnimation: WheelSector.FocusAnimation?

        get() = sectorFocusAnimationFlow.value

        set(value) {
            sectorFocusAnimationFlow.value = value
        }

    override var sectorFocused: Boolean
        get() = sectorFocusedFlow.value
        set(value) {
            sectorFocusedFlow.value = value
        }

    override var sectorSelected: Boolean
        get() = sectorSelectedFlow.value
        set(value) {
            sectorSelectedFlow.value = value
        }

    init {

        binding.linkImageView.animationSupport = true

        val playingFlow = binding.linkImageView.playingFlow

        val hasFocusAnimation = sectorFocusAnimationFlow.map { it != null }

        val isTv = DeviceClassifier.isTelevision(context)

        // True only when a focus animation is set, the image is not playing, and the sector is
        // focused on TV or selected elsewhere. For example, on a phone with selected true, focused
        // false, an animation set and nothing playing, this gives true.
        val animateFlow = combine(

            combine(hasFocusAnimation, playingFlow) { hasAnimation, playing ->

                hasAnimation && !playing
            },

            sectorSelectedFlow,

            sectorFocusedFlow
        ) { canAnimate, selected, focused ->

            canAnimate && if (isTv) focused else selected
        }

        // Only non-null animations are passed on, so clearing the animation changes only the
        // animate flag.
        ViewStateBinder(binding.linkImageView, animateFlow, SectorImageFlow(sectorFocusAnimationFlow).filterNotNull())
    }

    override fun onInit() {
        super.onInit()

        // Only a Start action allows playback; Clear and other actions map to false.
        val isPlayAction = actionState.map { it is PlayerAction.Start }

        // On TV the sector also has to be focused before it plays.
        val shouldPlayFlow = if (DeviceClassifier.isTelevision(context)) {

            combine(sectorSelectedFlow, sectorFocusedFlow, isPlayAction) { selected, focused, play ->

                selected && focused && play
            }
        } else {

            combine(sectorSelectedFlow, isPlayAction) { selected, play ->

                selected && play
            }
        }

        // Collects only while the lifecycle is at least STARTED and writes each value to the
        // image's shouldPlay.
        collectWithLifecycle(

            shouldPlayFlow,

            Lifecycle.State.STARTED,

            (binding.linkImageView::shouldPlay)::set
        )
    }

    override suspend fun awaitLoad(): Boolean {

        // Polls every 100 ms and only ever returns true; without a positive angle it suspends
        // until the coroutine is cancelled.
        while (loadAngle <= 0F) {

            delay(100)
        }

        return true
    }

    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {

        // The divider is drawn just before imageView, so it sits above the children drawn earlier
        // and below that image.
        if (child.id == binding.imageView.id) {

            Divider.draw(this, canvas, loadAngle, strokePaint)
        }

        return super.drawChild(canvas, child, drawingTime)
    }

    override fun setAction(action: PlayerAction<WheelItemUi>) {
        // The action is stored first so the play flow sees it, and then its item is bound to this
        // view and the text view.
        actionState.value = action
        wheelSector = action.value
        binding.textView.wheelSector = wheelSector
    }
}
