package app.model

/** The direction the UI is laid out in, from the UI language. */
enum class LayoutDirection { LTR, RTL }
