/*
 * Subclassing Kodein's TypeReference keeps the aliased playlist view model's full generic type for
 * lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.talmeno.editplaylists.EditPlaylistsViewModelImpl as PlaylistViewModel
import org.kodein.type.TypeReference

class PlaylistViewModelTypeToken : TypeReference<PlaylistViewModel>()
