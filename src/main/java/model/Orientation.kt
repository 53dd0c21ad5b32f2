package model

/** The axis that an image layout config applies its inset along (ImageLayoutConfig). */
enum class Orientation {
    HORIZONTAL,
    VERTICAL,
}
