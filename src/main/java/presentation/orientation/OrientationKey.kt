package presentation.orientation

import app.keys.ScreenKey

/** A screen's key to the orientation restrictions. */
typealias OrientationKey = ScreenKey
