package app.model

/** The direction in which a button container lays out its buttons. */
enum class HorizontalAlignment { HORIZONTAL, VERTICAL }
