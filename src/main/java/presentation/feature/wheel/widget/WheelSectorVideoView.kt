package presentation.feature.wheel.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.ui.PlayerView
import app.di2.PaywallLinkKey
import app.di5.layoutInflater
import app.flow.LiveValue
import app.flow3.DeviceClassifier
import app.model.SubtitledLink
import app.wheel.WheelItemUi
import databinding.WheelSectorVideoBinding
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.kodein.di.instance
import presentation.widget.video.PlayerAction
import presentation.widget.video.PlayerCommand
import presentation.widget.video.PlayerState
import presentation.widget.video.VideoPlayerStateView
import stage.sector.SectorVideoFlowFactory
import wheel.WheelSector
import wheel2.SectorPlaybackCollector
import wheel2.SectorVideoActivation
import wheel2.SectorVideoCollector
import wheel2.WheelSectorContract

/**
 * A wheel sector that plays its video (the sector's info.video) while it is selected, on a player lent by the screen's
 * pool (item_wheel_video_sector): its preview image covers the video until the player is ready (SectorPlaybackCollector),
 * each action rebinds the preview, title, overlay and divider (SectorVideoActivation). A sector without a video shows
 * its preview alone.
 */
class WheelSectorVideoView(context: Context, attrs: AttributeSet?) :
    VideoPlayerStateView<WheelItemUi>(context, attrs, 0), WheelSectorContract {

    val binding = WheelSectorVideoBinding.inflate(layoutInflater, this)

    private val mediaSourceFactory: (SubtitledLink, Any?) -> MediaSource by instance(tag = PaywallLinkKey.MEDIA_SOURCE_FACTORY)

    override val playerView: PlayerView get() = binding.videoView

    /** The sector's angle; the divider is drawn at half of it. */
    var angle: Float = 0F
        set(value) {
            if (field != value) {
                field = value
                postInvalidateOnAnimation()
            }
        }

    /** The divider's paint (colour and width come with each sector). */
    val arcPaint = Paint().apply {
        isAntiAlias = true
        strokeJoin = Paint.Join.ROUND
    }

    override var innerRadius = 0F
        set(value) {
            if (field != value) {
                field = value
                binding.sectorView.innerRadius = value
                postInvalidateOnAnimation()
            }
        }

    override var outerRadius = 0F
        set(value) {
            if (field != value) {
                field = value
                binding.sectorView.outerRadius = value
                postInvalidateOnAnimation()
            }
        }

    override var sectorFocusAnimation: WheelSector.FocusAnimation? = null

    override var sectorSelected: Boolean = false
        set(value) {
            field = value
            updateShouldPlay()
        }

    override var sectorFocused: Boolean = false
        set(value) {
            field = value
            updateShouldPlay()
        }

    private val actions = MutableStateFlow<PlayerAction<WheelItemUi>>(PlayerAction.Clear.create())

    private val flowFactory = SectorVideoFlowFactory<WheelItemUi>()

    // A sector's video loops while it plays; a changed sector is loaded before it starts or is previewed.
    private val loader = SectorVideoCollector(
        { player },
        { player, item -> preparePlayer(player as ExoPlayer, item) },
        this,
        { Player.REPEAT_MODE_ALL },
        { player, item -> preparePlayer(player as ExoPlayer, item) }
    )

    /** Plays only while selected, and on television only while focused too. */
    private fun updateShouldPlay() {
        shouldPlay = sectorSelected && (sectorFocused || !DeviceClassifier.isTelevision(context))
    }

    override fun setAction(action: PlayerAction<WheelItemUi>) {
        super.setAction(action)
        actions.value = action
    }

    override fun resolve(
        stateFlow: LiveValue<PlayerState<WheelItemUi>>,
        actionFlow: Flow<PlayerAction<WheelItemUi>>
    ): Flow<PlayerCommand<WheelItemUi>> = flowFactory.resolve(stateFlow, actionFlow)

    override suspend fun load(mediaFlow: Flow<PlayerCommand<WheelItemUi>>) {
        loader.load(mediaFlow)
    }

    override fun bindActionsToState(
        actionFlow: Flow<PlayerAction<WheelItemUi>>,
        stateFlow: LiveValue<PlayerState<WheelItemUi>>
    ) {
        super.bindActionsToState(actionFlow, stateFlow)
        scope.launch { SectorVideoActivation(actions, this@WheelSectorVideoView)() }
        // The preview and the video swap as the player gets ready or stops being so.
        scope.launch { SectorPlaybackCollector(stateFlow, this@WheelSectorVideoView)() }
    }

    /** Loads the sector's video into [player]; a sector without a video leaves the player as it was. */
    fun preparePlayer(player: ExoPlayer, item: WheelItemUi) {
        val video = item.value.info.video ?: return
        setData(item)
        player.setMediaSource(mediaSourceFactory(SubtitledLink(null, video, emptyList()), null))
        player.prepare()
    }

    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        // The divider goes just under the overlay shared by every sector, as on the image sector.
        if (child.id == binding.linkView.id) {
            Divider.draw(this, canvas, angle, arcPaint)
        }
        return super.drawChild(canvas, child, drawingTime)
    }
}
