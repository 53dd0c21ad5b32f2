package app.keys

/**
 * The key under which a screen holds a setting of the activity (keep the screen on, an orientation
 * or recording restriction) and releases it again; screens pass their kind (e.g. a player's).
 */
interface ScreenKey
