/*
 * Kodein TypeReference subclass that keeps PlaylistItemListFlowUseCase as a generic argument
 * readable at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import domain.usecase.media.PlaylistItemListFlowUseCase
import org.kodein.type.TypeReference

class SettingsTypeTokenHolder : TypeReference<PlaylistItemListFlowUseCase>()
