package app.restriction

import app.keys.ScreenKey

/** A screen's key to the recording restrictions. */
typealias RestrictionKey = ScreenKey
