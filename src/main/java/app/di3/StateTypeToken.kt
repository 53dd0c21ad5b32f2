/*
 * Type token that lets Kodein match ManagePlaylistsViewModel2 by its full generic type at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.talmeno.manageplaylists.ManagePlaylistsViewModel2
import org.kodein.type.TypeReference

class StateTypeToken : TypeReference<ManagePlaylistsViewModel2>()
