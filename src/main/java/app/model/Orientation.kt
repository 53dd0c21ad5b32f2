package app.model

/**
 * The screen's orientation, as the album page layout and the analytics data read it (the axis of
 * an image layout is model.Orientation).
 */
enum class Orientation {
    PORTRAIT,
    LANDSCAPE,
}
