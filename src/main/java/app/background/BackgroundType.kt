package app.background

/** The kind of a [Background]; the background adapter keys its view types by it. */
enum class BackgroundType { IMAGE, VIDEO, SOLID_COLOR, VIDEO_STATE_MACHINE }
