package app.player.web

import app.flow.EventFlow
import app.flow.LiveValue
import app.model.ReleaseState
import app.model.StorybookSettings
import player.screen.ScreenState
import stream.BillingSource
import stream.Flow
import stream.FlowSource

/**
 * View model for the player screen.
 */
interface ArchiveViewModel {

    val navigator: LiveValue
    /**
     * Emits the screen state. Subscribers pick preview, progress, player view or error from its
     * subtype.
     */
    val stateFlow: Flow<PlayerState>
    val playbackFlow: Flow<ScreenState>

    fun restoreState(arguments: String)
    fun loadRelease(release: ReleaseState)

    val eventFlow: Flow<StorybookSettings>
    val scoreFlow: Flow<Int>

    val navigation: EventFlow
    val settings: BillingSource
    val webArchiveSource: FlowSource
}
