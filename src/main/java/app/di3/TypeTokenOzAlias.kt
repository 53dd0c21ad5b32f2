/*
 * Captures PlaylistItemListByIdFlowUseCase in a TypeReference so superType returns it at runtime
 * for lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import domain.usecase.media.PlaylistItemListByIdFlowUseCase
import org.kodein.type.TypeReference

class TypeTokenOzAlias : TypeReference<PlaylistItemListByIdFlowUseCase>()
