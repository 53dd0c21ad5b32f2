package screen

import app.keys.ScreenKey

/**
 * The player modules that hold an activity setting (orientation, screen recording) under their own
 * key while they are shown.
 */
enum class ScreenKind : ScreenKey {
    PLAYER_UNITY,
    PLAYER_STORYBOOK,
    /** The player screen (video and audio), which holds keep-screen-on while it plays. */
    PLAYER,
}
