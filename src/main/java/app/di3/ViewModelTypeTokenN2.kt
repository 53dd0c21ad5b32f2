/*
 * Kodein type token that keeps EditPlaylistsViewModel available as a type at runtime for lookup.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.talmeno.editplaylists.EditPlaylistsViewModel
import org.kodein.type.TypeReference

class ViewModelTypeTokenN2 : TypeReference<EditPlaylistsViewModel>()
