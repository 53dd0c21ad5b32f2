package app.player.web

import app.model.ReleaseState
import app.model.StorybookSettings
import app.webview.JsBridgeNativeResult
import kotlinx.coroutines.flow.Flow

/**
 * View model for the player screen.
 */
interface ArchiveViewModel {

    /**
     * Emits the screen state. Subscribers pick preview, progress, player view or error from its
     * subtype.
     */
    val stateFlow: Flow<PlayerState>

    /** The token that the local archive server asks of every request (one per view model). */
    val sessionIdFlow: Flow<String>

    fun loadRelease(release: ReleaseState)

    /** The page failed to load: the state turns to [PlayerState.Error] until another release loads. */
    fun onLoadError()

    /** The outcome of each native request that the page made (a screenshot save), for its completion handler. */
    val jsResultFlow: Flow<JsBridgeNativeResult>

    /** The loaded archive's settings: the orientations it supports and its frame. */
    val eventFlow: Flow<StorybookSettings>
}
