package screens

import app.keys.ScreenKey

/** The kind of a screen: the key under which it holds (and on resume clears) its activity settings. */
enum class ScreenType : ScreenKey {
    SPLASH,
    PARENTAL_AREA,
}
