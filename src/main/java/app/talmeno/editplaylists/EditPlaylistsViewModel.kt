package app.talmeno.editplaylists

import app.navigation2.Binding
import kotlinx.coroutines.flow.Flow
import playlist.EditPlaylistItem
import presentation.feature.navigation.NavigationEvent

/**
 * The playlist editor page of the parental area (EditPlaylistsFragment): the group's rows (its
 * releases to check or uncheck, the other groups' releases to add) and the strip of group headers,
 * filtered by the search query. EditPlaylistsViewModelImpl implements it; the DI binds it as the
 * page's view model (ViewModelFactoryL2).
 */
interface EditPlaylistsViewModel {
    val state: Flow<EditPlaylistsState>
    val style: Flow<Binding.Holder>
    val navigation: Flow<NavigationEvent>
    val errors: Flow<Throwable>
    val clearVisibility: Flow<Boolean>

    /** The search field's text, as typed. */
    fun changeQuery(query: String)
    fun clearSearch()

    /** The first row on screen, whose group's header the strip shows. */
    fun selectItem(item: EditPlaylistItem)

    /** A header of the strip: the list scrolls to that group. */
    fun scrollToGroup(id: String)

    /** A group's action button: adds all its releases to the edited group. */
    fun clickEditPlaylist(id: String)

    /** A group's action button: removes all its releases from the edited group. */
    fun clickRemovePlaylist(id: String)

    /** A release row: adds it to the edited group or removes it. */
    fun clickQuickPlaylist(id: String)

    /** The edited group's title: opens the rename dialog. */
    fun clickRenameGroup(id: String)
}
