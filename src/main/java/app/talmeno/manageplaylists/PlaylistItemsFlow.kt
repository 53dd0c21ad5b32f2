package app.talmeno.manageplaylists

/**
 * Joins the latest values of two list flows into a single items list for the UI,
 * placing the second list first.
 */
internal class PlaylistItemsFlow : suspend (List<Any>, List<Any>) -> List<Any> {

    /**
     * Example: first [a] and second [b, c] give the new list [b, c, a].
     */
    override suspend fun invoke(first: List<Any>, second: List<Any>): List<Any> = second + first
}
