/*
 * Applies each player command to the player it names: it loads new media, pauses, resumes or
 * restarts. Media loading is delegated to the callbacks, and the repeat mode is fetched at each
 * Play. The collector keeps no state between commands.
 */
package presentation.widget.video

import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.flow.FlowCollector
import presentation.widget.video.PlayerState.Configured
import presentation.widget.video.PlayerState.Started

class StateCollector<Media>(
	private val playerProvider: () -> ExoPlayer?,
	private val onPrepare: (ExoPlayer, Media) -> Unit,
	private val onMediaChanged: (ExoPlayer, Media) -> Unit,
	private val repeatModeProvider: () -> Int,
	private val onStart: (ExoPlayer, Media) -> Unit,
) : FlowCollector<PlayerCommand<Media>> {

	override suspend fun emit(value: PlayerCommand<Media>) {
		val state = value.state

		// commands for a player other than the current one are ignored
		if (state.player?.let { it !== playerProvider() } == true) return

		when (value) {
			is PlayerCommand.Create -> Unit
			is PlayerCommand.Preview -> {
				val media = value.media
				when (state) {
					is Configured.Ready<Media> -> {
						// Preview on Ready reloads through onMediaChanged only when the media
						// differs, then pauses.
						val mediaChanged = state.media != media
						state.player.run {
							if (mediaChanged) onMediaChanged(this, media)
							playWhenReady = false
						}
					}

					is Started.Playing<Media> -> {
						// True when the requested media differs from the held value, including
						// when Playing holds null and media is not null.
						val playerMediaChanged = state.value != media != false

						if (playerMediaChanged) onPrepare(state.player, media)
						state.player.playWhenReady = false
					}

					else -> Unit
				}
			}

			is PlayerCommand.Play -> {
				val media = value.media
				when (state) {
					is Configured.Ready<Media> -> {
						// Play on Ready only loads media that differs and leaves playWhenReady
						// unchanged.
						if (state.media != media) {
							onPrepare(state.player, media)
						}
					}

					is Started.Playing<Media> -> {
						val repeat = repeatModeProvider()
						// Same test as in Preview: new media is started through onStart, while the
						// same media resumes.
						val mediaChanged = state.value != media != false
						state.player.run {
							if (mediaChanged) {
								onStart(this, value.media)
							} else if (playbackState == Player.STATE_ENDED && repeat != Player.REPEAT_MODE_OFF) {
								// Same media that has finished, with repeat on, restarts from the
								// beginning; with repeat off, an ended player stays ended.
								seekTo(0)
							}
							playWhenReady = true
							// Applied on every Play, so a change to repeatEnabled takes effect at
							// the next Play.
							repeatMode = repeat
						}
					}

					else -> Unit
				}
			}

			is PlayerCommand.Reset -> {
				// Reset only pauses; for a state with no player, nothing happens.
				state.player?.playWhenReady = false
			}
		}
	}
}
