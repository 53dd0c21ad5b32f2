package player

import app.background.Background
import app.flow.LiveValue
import app.model.PlayerItem
import app.model.ReleaseState
import app.model.VolumeLevel
import app.model.VolumeMode
import app.navigation.NavigationButtonsComponent
import kotlinx.coroutines.flow.Flow
import link.Link
import player.screen.ScreenMedia
import presentation.feature.navigation.NavigationEvent
import presentation.widget.video.PlayerAction

interface PlayerViewModel {
    fun stopPlayback()

    fun getPlayerState(): jd.k_2

    fun getTitleState(): id.i0_2

    fun getLoadingState(): id.i0_2

    fun hideControls()

    fun getCurrentItemFlow(): kotlinx.coroutines.flow.StateFlow

    fun getIsPlayingFlow(): Flow<Boolean>

    /**
     * BooleanFlow yields PlayerControlState.isVisible.
     */
    fun getContextFlow(): BooleanFlow

    fun getProgressFlow(): id.q0_2

    fun process(state: RateLimit)

    /**
     * muted is nullable; callers may pass null as well as true or false.
     */
    fun setMuted(muted: Boolean?)

    fun getEvents(): LiveValue

    fun getFullscreenFlow(): Flow<Boolean>

    fun pause()

    fun play()

    fun next()

    fun getVideoStateFlow(): Flow<PlayerAction<PlayerControlState>>

    fun getDurationFlow(): id.i0_2

    fun getActionsFlow(): jd.k_2

    fun setFullscreen(fullscreen: Boolean)

    fun selectItem(item: PlayerItem)

    fun getRouteFlow(): Flow<NavigationEvent>

    fun getVolumeFlow(): id.i0_2

    fun getErrorFlow(): Flow<Throwable>

    /**
     * ContextItemsFlow yields the launch ImageScaleMode of each PlayerScreen, not a list of items.
     */
    fun getItemsFlow(): ContextItemsFlow

    fun getStatusFlow(): Flow<Link>

    fun playMedia(media: ScreenMedia)

    fun getEventsFlow(): Flow<Background>

    fun getNavigator(): NavigationButtonsComponent

    fun updateAccess(): kotlinx.coroutines.flow.StateFlow

    fun previous()

    fun getLoader(): LiveValue

    fun getSubtitleListFlow(): Flow<List<Link>>

    fun getLoadingFlow(): Flow<Boolean>

    fun rewind()

    fun getSeekFlow(): kotlinx.coroutines.flow.StateFlow

    fun getBufferingFlow(): Flow<Boolean>

    /**
     * The position is passed as a String, not an Int index.
     */
    fun setCurrentAdapterPosition(position: String)

    fun setVolume(level: VolumeLevel, mode: VolumeMode)

    fun getSettings(): ControlStateFlow

    /**
     * PlayingBooleanFlow yields PlayerControlState.isControlsVisible.
     */
    fun getFlowState(): PlayingBooleanFlow

    fun stop()

    fun getMetadataFlow(): jd.k_2

    fun getMutedFlow(): Flow<Boolean>

    fun getPlayerItemFlow(): Flow<ReleaseState>

    fun getStateHolder(): RateLimit

    fun release()

    fun getPlaybackSpeedFlow(): jd.k_2
}
