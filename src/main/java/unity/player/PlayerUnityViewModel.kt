package unity.player

import app.model.ReleaseState
import kotlinx.coroutines.flow.Flow
import player.screen.PlayerSettings

interface PlayerUnityViewModel {
    val events: Flow
    val playerSettings: Flow<PlayerSettings>
    val downloadState: Flow<UnityDownloadState>
    /**
     * Position may be null, and consumers must handle its absence.
     */
    val currentPosition: Flow<Int?>


    fun setPlayerState(state: ReleaseState)
    fun setDownloadPath(downloadPath: String)
}
