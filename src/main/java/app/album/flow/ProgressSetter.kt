package app.album.flow

/** Takes a pager's scroll progress: its position in pages (1.5: half way from page 1 to page 2). */
interface ProgressSetter {
    fun setProgress(progress: Float)
}

/** A [ProgressSetter] that keeps the last progress it was given. */
interface ProgressHolder : ProgressSetter {
    val progress: Float
}
