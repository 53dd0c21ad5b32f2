package player

import app.background.Background
import app.model.Button
import app.model.ButtonContainer
import app.model.ContentEntry
import app.model.FrameFit
import app.model.ImageScaleMode
import app.model.MediaFragmentWatched
import kotlinx.coroutines.flow.Flow
import player.screen.PlayerScreen
import presentation.feature.navigation.NavigationEvent
import presentation.widget.video.PlayerAction

/**
 * The player screen's view model, as its callers use it: [PlayerFragment] (media keys, the
 * navigation it forwards) and the module fragments that it hosts (video, storybook, Unity), which
 * reach it through their parent screen.
 */
interface PlayerViewModel {
    /** Flips play-when-ready (the play/pause media key). */
    fun togglePlayPause()

    fun stopPlayback()

    /** Navigation events that the screen hands on to the navigation host. */
    val navigation: Flow<NavigationEvent>

    /** The player screen's navigation buttons (close ...), over the module. */
    val navigationButtons: Flow<List<ButtonContainer>>

    /** The screen's play and pause buttons (either may be null: no such button). */
    val playPauseButtons: Flow<Pair<Button?, Button?>>

    /** Play-when-ready: the play/pause button shows pause while true. */
    val isPlaying: Flow<Boolean>

    /** The screen's backward button while there is an item before the current one, else null. */
    val backwardButton: Flow<Button?>

    /** The screen's forward button while there is an item after the current one, else null. */
    val forwardButton: Flow<Button?>

    /** The player screen's layout and decor, for the module that shows the media. */
    val progressFlow: Flow<PlayerScreen>

    /** The player screen's background (PlayerScreen.visualModel), shown behind the module. */
    val visualModel: Flow<Background>

    /**
     * muted is nullable; callers may pass null as well as true or false.
     */
    fun setMuted(muted: Boolean?)

    /** Whether the storybook's sound is muted. */
    val mutedFlow: Flow<Boolean>

    fun pause()

    fun play()

    /** The next item; force skips it even where the autoplay decision would stop or exit. */
    fun next(force: Boolean)

    /** The player action for the current item's control state (start, stop...). */
    val videoStateFlow: Flow<PlayerAction<PlayerControlState>>

    /** The frame (aspect ratio and fit) that the module shows its media in. */
    fun selectItem(responsiveFrame: FrameFit)

    /**
     * Yields the launch ImageScaleMode of each PlayerScreen, not a list of items.
     */
    val itemsFlow: Flow<ImageScaleMode>

    fun previous()

    /** Whether the module may load its content now (the Unity module launches its game while it holds). */
    val loadingFlow: Flow<Boolean>

    /** A watched fragment of the media, for watch-time tracking. */
    fun updateProgress(media: ContentEntry, event: MediaFragmentWatched)

    fun release()

    /** The module's media failed to play: the screen's error page opens in its place, else it closes. */
    fun onPlayerError()
}
