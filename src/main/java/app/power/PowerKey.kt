package app.power

import app.keys.ScreenKey

/** A screen's key to the power manager's keep-screen-on set. */
typealias PowerKey = ScreenKey
