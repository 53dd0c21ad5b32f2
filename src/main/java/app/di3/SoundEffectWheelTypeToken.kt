/*
 * Captures SoundEffectWheelSectorSelectedEnabledFlowUseCase for Kodein. Subclassing TypeReference
 * keeps the generic argument readable despite erasure.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import domain.usecase.sound.SoundEffectWheelSectorSelectedEnabledFlowUseCase
import org.kodein.type.TypeReference

internal class SoundEffectWheelTypeToken : TypeReference<SoundEffectWheelSectorSelectedEnabledFlowUseCase>()
