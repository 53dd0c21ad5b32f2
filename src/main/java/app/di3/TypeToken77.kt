package app.di3

import domain.usecase.media.PlaylistHiddenIdsUseCase
import org.kodein.type.TypeReference

/**
 * Subclassing keeps PlaylistHiddenIdsUseCase readable at runtime for Kodein type lookups.
 */
internal class TypeToken77 : TypeReference<PlaylistHiddenIdsUseCase>()
