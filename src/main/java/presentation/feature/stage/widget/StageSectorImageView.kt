/*
 * Shows a stage sector's image, which may be animated, in a frame layout, together with a static
 * preview of that image and a text view, and decides when the animation plays. setAction stores
 * the action in actionState and swaps in the new sector's images and text. The selected, focused
 * and layout properties write into state flows. At init these flows, with the image view's playing
 * flow, feed a ViewStateBinder. In onInit they are combined with the mapped action into the image
 * view's shouldPlay. The sector's effect is sent to effectPlayer.onSuccess when the animation
 * starts or playing turns true, and to onFailure on each setAction.
 */
package presentation.feature.stage.widget

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.Lifecycle
import androidx.viewbinding.ViewBindings
import databinding.AlbumContext
import app.device.isTelevision
import app.util.AppUtils
import gesture.CanPlayCombiner
import app.wheel.gesture.PlayingFlowCombiner
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import pelvorix.asset.serialization.toLifecycleStateFlow
import app.model.ImageLink
import effect.player.EffectPlayer
import org.kodein.di.DI
import app.types.DIAware
import org.kodein.di.instance
import app.stage.PlayerState
import presentation.widget.LinkImageView
import presentation.widget.ViewStateBinder
import presentation.widget.video.PlayerAction
import stage.sector.SectorVideoView
import stage.sector.SectorWidgetFlow
import stage.StageItemUi
import ui.lifecycle.LifecycleFrameLayout
import app.di5.layoutInflater

class StageSectorImageView(context: Context, attrs: AttributeSet?) :
    LifecycleFrameLayout(context, attrs, 0),
    SectorVideoView, DIAware {
    /**
     * Resolved through the DI container that di finds from the view's context.
     */
    private val effectPlayer: EffectPlayer by instance()

    val binding: AlbumContext

    /**
     * Starts as Clear, so the mapped flow first yields false and nothing plays before a Start
     * arrives.
     */
    private val actionState = MutableStateFlow<PlayerAction<StageItemUi>>(PlayerAction.Clear.create())
    override val di: DI by lazy { AppUtils.findDi(true) { context } }

    /**
     * Stays null until setAction passes an action carrying a value, and awaitLoad polls it.
     */
    private var wheelSector: StageItemUi? = null

    private fun setWheelSector(wheelSector: StageItemUi?) {
        // Compares by equality, so repeating setAction with an equal sector does not reload either
        // image.
        if (wheelSector != this.wheelSector) {
            this.wheelSector = wheelSector

            val image = getImageLink()

            // static copy of an animated image, shown while the animation is not playing
            val imagePreview = when {
                image == null -> null
                // A missing tag map, a missing key or any value other than true all give no
                // preview.
                image.link?.tag?.get("animated_image") != true -> null
                else -> image.link
                    ?.let { link -> link.withLabel("${link.basePath}|static") }
                    ?.withSecure(false, "animated_image")
                    ?.let { link ->
                        ImageLink(link, image.thumbnailLink, image.maskImageLink, image.backgroundColor)
                    }
            }

            with (binding) {
                previewStaticView.imageLink = imagePreview

                // The preview shows only when it exists and playing is exactly false, so a null
                // playing value keeps it hidden.
                previewStaticView.visibility =
                    if (imagePreview != null && linkImageView.playing == false) VISIBLE else INVISIBLE

                linkImageView.imageLink = image
            }
        }
    }

    // uses the main image of the sector, falling back to the secondary one
    private fun getImageLink(): ImageLink? {
        val details = wheelSector?.value?.sectorDetails
        // If imageLink is null but fallbackImageLink is set, the fallback is used with the same
        // thumbnailLink; if both are null, the result is null.
        val link = details?.imageLink ?: details?.fallbackImageLink ?: return null
        return ImageLink(link, details?.thumbnailLink)
    }

    /**
     * These back the SectorVideoView properties below, so each assignment reaches every flow
     * collecting them.
     */
    private val sectorSelectedState = MutableStateFlow(false)
    private val sectorFocusedState = MutableStateFlow(false)
    private val sectorLayoutState = MutableStateFlow<PlayerState.SectorLayout?>(null)

    override var sectorSelected: Boolean
        get() = sectorSelectedState.value
        set(value) {
            sectorSelectedState.value = value
        }

    override var sectorFocused: Boolean
        get() = sectorFocusedState.value
        set(value) {
            sectorFocusedState.value = value
        }

    override var sectorLayout: PlayerState.SectorLayout?
        get() = sectorLayoutState.value
        set(value) {
            sectorLayoutState.value = value
        }

    init {
        // The layout is inflated into this view, which is why the children are then looked up on
        // this.
        layoutInflater.inflate(R.layout.widget_stage_image_sector, this)

        val preview = ViewBindings.findChildViewById<LinkImageView>(this, R.id.widget_stage_animated_sector_image_preview)
        val imageView = ViewBindings.findChildViewById<LinkImageView>(this, R.id.widget_stage_animated_sector_svg_image_view)
        val textView = ViewBindings.findChildViewById<StageSectorTextView>(this, R.id.widget_stage_animated_sector_text_view)

        // Reports the first missing id, checking preview, then image view, then text view.
        if (preview == null || imageView == null || textView == null) {
            throw NullPointerException(
                "Missing required view with ID: " +
                        resources.getResourceName(
                            if (preview == null) R.id.widget_stage_animated_sector_image_preview
                            else if (imageView == null) R.id.widget_stage_animated_sector_svg_image_view
                            else R.id.widget_stage_animated_sector_text_view
                        )
            )
        }

        binding = AlbumContext(this, preview, imageView, textView)

        imageView.animationSupport = true

        // One of two places that start the sector's effect; the other is the playing flow
        // collected in onInit.
        imageView.onAnimationStartListener = {
            playSectorEffect()
        }

        // Pushes the current sector to the text view again whenever the image view reports a
        // change.
        imageView.onChanged = {
            binding.textView.wheelSector = wheelSector
        }

        val playingFlow = imageView.playingFlow
        val sectorLayoutFlow = SectorWidgetFlow(sectorLayoutState)
        val isTelevision = context.isTelevision()

        // The layout and playing flows are reduced by CanPlayCombiner first, and that result is
        // combined with selection and focus through a PlayingFlowCombiner built for TV or non-TV.
        val canPlayWheelSectorFlow = combine(
            sectorLayoutFlow.combine(playingFlow, CanPlayCombiner()),
            sectorSelectedState,
            sectorFocusedState,
            PlayingFlowCombiner(isTelevision)::combine
        )

        // binds the image view to the combined play state of the sector
        ViewStateBinder(imageView, canPlayWheelSectorFlow, sectorLayoutFlow)
    }

    /**
     * Turns the action flow into true for Start and false for any other action; because the source
     * is a state flow, each collector first receives the current action.
     */
    private inner class MappedBooleanFlow(
        private val source: MutableStateFlow<PlayerAction<StageItemUi>>
    ) : Flow<Boolean> {

        private inner class MappedCollector(private val collector: FlowCollector<Boolean>)
            : FlowCollector<PlayerAction<StageItemUi>> {

            override suspend fun emit(value: PlayerAction<StageItemUi>) {
                collector.emit(
                    value is PlayerAction.Start
                )
            }
        }

        override suspend fun collect(collector: FlowCollector<Boolean>) {
            MappedCollector(collector)
                .let { source.collect(it) }
        }
    }

    override fun onInit() {
        super.onInit()

        val playerActionFlow = MappedBooleanFlow(actionState)

        // determines if the sector is playable and ready to be played
        val shouldPlayFlow = when {
            // On TV all three must hold: for example, selected true, focused false and started
            // true gives false, so nothing plays.
            context.isTelevision() -> combine(sectorSelectedState, sectorFocusedState, playerActionFlow) { selected, focused, started ->
                selected && focused && started
            }
            else -> combine(sectorSelectedState, playerActionFlow) { selected, started ->
                selected && started
            }
        }

        // Each shouldPlay value is written to the image view's shouldPlay property, under the
        // STARTED lifecycle state.
        toLifecycleStateFlow(shouldPlayFlow, Lifecycle.State.STARTED, (binding.linkImageView::shouldPlay)::set)

        toLifecycleStateFlow(binding.linkImageView.playingFlow, Lifecycle.State.STARTED) {
            // Compared with true so that a null value from the flow does not start the effect.
            if (it == true) {
                playSectorEffect()
            }
        }
    }

    override suspend fun awaitLoad(): Boolean {
        // Checks every 100 ms and never returns false; it keeps suspending until setAction
        // supplies a sector or the coroutine is cancelled.
        while (wheelSector == null) {
            delay(100)
        }

        return true
    }

    override fun setAction(action: PlayerAction<StageItemUi>) {
        // Published before the sector changes, so the play flows see the new action first.
        actionState.value = action

        val mediaItem = action.value

        setWheelSector(mediaItem)

        // Assigned on every call, including when setWheelSector skipped an unchanged sector.
        binding.textView.wheelSector = wheelSector

        // Stops the sector's effect on every action, even for an unchanged sector (the effect plays
        // again when its animation starts); a sector without an effect link leaves the player as it was.
        wheelSector?.value?.sectorDetails?.effectLink?.let(effectPlayer::onFailure)
    }

    private fun playSectorEffect() {
        // Does nothing when there is no sector or the sector has no effect link.
        wheelSector?.value?.sectorDetails?.effectLink?.let {
            effectPlayer.onSuccess(it)
        }
    }
}
