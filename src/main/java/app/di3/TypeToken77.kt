/*
 * Captures PlaylistHiddenIdsUseCase as a runtime type so Kodein can match its bindings.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import domain.usecase.media.PlaylistHiddenIdsUseCase
import org.kodein.type.TypeReference

internal class TypeToken77 : TypeReference<PlaylistHiddenIdsUseCase>()
