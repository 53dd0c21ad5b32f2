/*
 * Turns an untyped argument into PlayerArgs. A PlayerArgs value passes through unchanged. A Bundle
 * is read for a playlist id and an episode focus, which become a PlayerViewModelState paired with
 * a ById playlist. Any other input throws.
 */
package player

import android.os.Bundle
import app.model.PlaylistId

class PlayerArgs2(
    val value: Any?
) {

    fun resolveRequest(): PlayerArgs {
        val request: PlayerArgs = when(val value = value) {

            is Bundle -> {
                // The id may be stored as a raw String or as a PlaylistId; both give the same
                // PlaylistId.
                val playlist: PlaylistId = when (val playlistId = value["playlistId"]) {
                    is String -> PlaylistId(playlistId)
                    is PlaylistId -> playlistId
                    // A missing playlistId key yields null, so the !! below throws.
                    null -> null
                    else -> error("The playlist id must be either PlaylistId or String.")
                }!!
                val state = PlayerViewModelState(
                    focus = when {
                        // episodeId takes priority when both keys exist, and its value is
                        // stringified as-is.
                        value.containsKey("episodeId") -> PlayerItemIdReleaseById("${value["episodeId"]}")
                        // The index must parse as an Int: 3 or "3" gives 3, while "x" or a null
                        // value makes !! throw.
                        value.containsKey("episodeIndex") -> PlayerItemIdReleaseByIndex(value["episodeIndex"]?.toString()?.toIntOrNull()!!)
                        else -> throw NoWhenBranchMatchedException()
                    }
                )
                PlayerArgs(state, PlayerArgs.Playlist.ById(playlist))
            }

            is PlayerArgs -> value

            else -> throw NoWhenBranchMatchedException()
        }
        return request
    }

}
