package unity.player

import app.model.ReleaseState
import kotlinx.coroutines.flow.Flow
import link.Link
import errors.ErrorType as PlayerErrorType

interface PlayerUnityViewModel {
    val events: Flow<Link?>
    val playerSettings: Flow<PlayerErrorType>
    val downloadState: Flow<UnityDownloadState>
    /**
     * Position may be null, and consumers must handle its absence.
     */
    val currentPosition: Flow<Int?>


    fun setPlayerState(state: ReleaseState)
    fun setDownloadPath(downloadPath: String)

    /** The screen is shown again; the screen's fragment calls it on resume. */
    fun onNavigateResumed() {}
}
