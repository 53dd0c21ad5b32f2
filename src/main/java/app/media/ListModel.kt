package app.media

/**
 * @property list List of items for the UI.
 * @property scrollIntent Wrapper for a one-time scroll command.
 */
data class ListModel<out T : Any>(
    val list: List<T>,
    val scrollIntent: Consumable<ScrollIntent>,
) {

    /**
     * Defaults to the first item with zero offset.
     */
    data class ScrollIntent(
        val index: Int = 0,
        val offset: Int = 0,
    )
}
