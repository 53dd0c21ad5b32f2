package app.model

/**
 * How an album's items play in: the order they start in, the offset before the first, the delay
 * between one and the next and each one's duration (milliseconds), as TransitionMapper builds it.
 */
sealed class AlbumState {
    abstract val order: SortOrder
    abstract val offset: Long
    abstract val delay: Long
    abstract val duration: Long

    enum class SortOrder { ASC, DSC, RANDOM }

    data class Plain(
        override val order: SortOrder,
        override val offset: Long,
        override val delay: Long,
        override val duration: Long,
    ) : AlbumState()

    data class Directional(
        override val order: SortOrder,
        override val offset: Long,
        override val delay: Long,
        override val duration: Long,
        val easing: ((Float) -> Float)?,
        val side: Side,
    ) : AlbumState() {
        enum class Side { START, END, TOP, BOTTOM }
    }

    data class Timed(
        override val order: SortOrder,
        override val offset: Long,
        override val delay: Long,
        override val duration: Long,
        val easing: ((Float) -> Float)?,
    ) : AlbumState()
}
