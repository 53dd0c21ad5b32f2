/*
 * Kodein TypeReference subclass capturing PlaylistFlowUseCase as a runtime type token for
 * dependency lookup.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import domain.usecase.media.PlaylistFlowUseCase
import org.kodein.type.TypeReference

class ConfigTypeTokenHolder : TypeReference<PlaylistFlowUseCase>()
