/*
 * A TypeReference subclass whose superType carries PlaylistItemListByIdFlowUseCase past generic
 * erasure for type tokens.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import domain.usecase.media.PlaylistItemListByIdFlowUseCase
import org.kodein.type.TypeReference

class TypeTokenOzXAlias : TypeReference<PlaylistItemListByIdFlowUseCase>()
