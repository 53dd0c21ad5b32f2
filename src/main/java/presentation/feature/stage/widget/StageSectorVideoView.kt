package presentation.feature.stage.widget

import android.content.Context
import android.util.AttributeSet
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.ui.PlayerView
import app.device.isTelevision
import app.di2.PaywallLinkKey
import app.di5.layoutInflater
import app.flow.LiveValue
import app.model.ImageLink
import app.model.SubtitledLink
import app.stage.PlayerState as SectorState
import databinding.WidgetStageVideoSectorBinding
import kotlin.reflect.KProperty
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.kodein.di.instance
import presentation.widget.video.PlayerAction
import presentation.widget.video.PlayerCommand
import presentation.widget.video.PlayerState
import presentation.widget.video.VideoPlayerStateView
import stage.StageItemUi
import stage.sector.SectorVideoActiveCollector
import stage.sector.SectorVideoFlowFactory
import stage.sector.SectorVideoFlowRunner
import stage.sector.SectorVideoView

/**
 * A stage sector that plays its video (the sector's videoLink) over its image while it is selected, on a player lent by
 * the screen's pool (item_stage_video_sector). The image covers the video until the player is ready
 * (SectorVideoActiveCollector); a sector without a video shows its image alone.
 */
class StageSectorVideoView(context: Context, attrs: AttributeSet?) :
    VideoPlayerStateView<StageItemUi>(context, attrs, 0), SectorVideoView {

    val binding = WidgetStageVideoSectorBinding.inflate(layoutInflater, this)

    private val mediaSourceFactory: (SubtitledLink, Any?) -> MediaSource by instance(tag = PaywallLinkKey.MEDIA_SOURCE_FACTORY)

    override val playerView: PlayerView get() = binding.videoView

    override var sectorLayout: SectorState.SectorLayout? = null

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

    private val flowFactory = SectorVideoFlowFactory<StageItemUi>()

    // A sector's video loops while it plays; a changed sector is loaded before it starts or is previewed.
    private val runner = SectorVideoFlowRunner(
        { player },
        { player, item -> playMedia(player as ExoPlayer, item) },
        this,
        { Player.REPEAT_MODE_ALL },
        { player, item -> playMedia(player as ExoPlayer, item) }
    )

    /** Plays only while selected, and on television only while focused too. */
    private fun updateShouldPlay() {
        shouldPlay = sectorSelected && (sectorFocused || !context.isTelevision())
    }

    override fun setAction(action: PlayerAction<StageItemUi>) {
        super.setAction(action)
        val details = action.value?.value?.sectorDetails
        val image = details?.imageLink ?: details?.fallbackImageLink
        binding.previewView.imageLink = image?.let { ImageLink(it, details?.thumbnailLink) }
    }

    override fun resolve(
        stateFlow: LiveValue<PlayerState<StageItemUi>>,
        actionFlow: Flow<PlayerAction<StageItemUi>>
    ): Flow<PlayerCommand<StageItemUi>> = flowFactory.resolve(stateFlow, actionFlow)

    override suspend fun load(mediaFlow: Flow<PlayerCommand<StageItemUi>>) {
        runner.load(mediaFlow)
    }

    override fun bindActionsToState(
        actionFlow: Flow<PlayerAction<StageItemUi>>,
        stateFlow: LiveValue<PlayerState<StageItemUi>>
    ) {
        super.bindActionsToState(actionFlow, stateFlow)
        // The image and the video swap as the player gets ready or stops being so.
        scope.launch { SectorVideoActiveCollector(stateFlow, this@StageSectorVideoView)(this) }
    }

    /** Loads the sector's video into [player] without starting it (a preview: the first frame under the image). */
    fun preparePlayer(player: ExoPlayer, item: StageItemUi) {
        playMedia(player, item)
    }

    /** Loads the sector's video into [player]; a sector without a video leaves the player as it was. */
    fun playMedia(player: ExoPlayer, item: StageItemUi) {
        val video = item.value.sectorDetails.videoLink ?: return
        setData(item)
        player.setMediaSource(mediaSourceFactory(SubtitledLink(null, video, emptyList()), null))
        player.prepare()
    }

    companion object {
        /** The view's delegated properties (its DI instance). */
        val properties: Array<KProperty<*>> = arrayOf(StageSectorVideoView::mediaSourceFactory)
    }
}
