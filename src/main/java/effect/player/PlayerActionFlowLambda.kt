package effect.player

import presentation.widget.video.PlayerAction

/**
 * Used as the transform for combine, so it runs again whenever either the requested action or the
 * started flag changes.
 */
class PlayerActionFlowLambda<T>(
    private val client: EffectPlayerFragment.MusicPlayerClient,
) : suspend (PlayerAction<T>, Boolean) -> PlayerAction<T> {
    override suspend fun invoke(videoCommand: PlayerAction<T>, playWhenReady: Boolean): PlayerAction<T> {
        // A start request while playback is not allowed only stops on the requested media.
        return if (!playWhenReady && videoCommand is PlayerAction.Start) {
            PlayerAction.Stop(videoCommand.media)
        } else {
            videoCommand
        }
    }
}
