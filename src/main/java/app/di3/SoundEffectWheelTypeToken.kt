package app.di3

import domain.usecase.sound.SoundEffectWheelSectorSelectedEnabledFlowUseCase
import org.kodein.type.TypeReference

/**
 * Subclassing keeps SoundEffectWheelSectorSelectedEnabledFlowUseCase readable at runtime for
 * Kodein lookups.
 */
internal class SoundEffectWheelTypeToken : TypeReference<SoundEffectWheelSectorSelectedEnabledFlowUseCase>()
