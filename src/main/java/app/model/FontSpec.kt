package app.model

/** The direction a list scrolls in (parcelled by name). */
enum class FontSpec { HORIZONTAL, VERTICAL }
