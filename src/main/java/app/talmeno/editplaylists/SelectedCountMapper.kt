/*
 * Replaces a scroll event with one at the given index, marked as user-driven; the incoming event's
 * fields are ignored.
 */
package app.talmeno.editplaylists

class SelectedCountMapper : suspend (PlaylistViewModel.ScrollEvent, Int) -> PlaylistViewModel.ScrollEvent {
    override suspend fun invoke(p1: PlaylistViewModel.ScrollEvent, p2: Int): PlaylistViewModel.ScrollEvent {
        return PlaylistViewModel.ScrollEvent(index = p2, byUser = true)
    }
}
