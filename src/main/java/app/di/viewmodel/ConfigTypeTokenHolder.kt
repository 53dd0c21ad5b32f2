package app.di.viewmodel

import domain.usecase.media.PlaylistFlowUseCase
import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference keeps the PlaylistFlowUseCase type argument readable at runtime
 * despite erasure.
 */
class ConfigTypeTokenHolder : TypeReference<PlaylistFlowUseCase>()
