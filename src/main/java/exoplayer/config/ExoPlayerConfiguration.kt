package exoplayer.config

/**
 * Configuration for ExoPlayer setup and behavior.
 *
 * @param contentType Optional content type for the player.
 * @param manageAudioFocus Whether the player should manage audio focus.
 */
data class ExoPlayerConfiguration(
    val contentType: Int?,
    val manageAudioFocus: Boolean,
)
