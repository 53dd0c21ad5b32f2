/*
 * Pairs each playlist id it is called with with the release state fixed at construction.
 */
package app.talmeno.editplaylists

import app.model.ReleaseState

class ArchiveDownloadAction(val currentState: ReleaseState) : Function1<String,Pair<String,ReleaseState>>{
    override fun invoke(playlistId:String):Pair<String,ReleaseState> {
        return playlistId to currentState
    }
}
