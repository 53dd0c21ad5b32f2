package app.model

/** Horizontal alignment of text, relative to the layout direction. */
enum class Alignment { START, CENTER, END }
