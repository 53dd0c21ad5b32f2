/*
 * Kodein type token that keeps PlaylistHiddenIdsUseCase readable at runtime through a
 * TypeReference subclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import domain.usecase.media.PlaylistHiddenIdsUseCase
import org.kodein.type.TypeReference

class ApiHolderTypeTokenHolder : TypeReference<PlaylistHiddenIdsUseCase>()
