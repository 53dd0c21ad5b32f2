package app.model

/** How an image fills its view: whole inside it, or cropped to cover it. */
enum class ImageScaleMode { CENTER_INSIDE, CENTER_CROP }
