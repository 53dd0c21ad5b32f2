/*
 * Captures SoundEffectWheelSectorSelectedEnabledFlowUseCase for Kodein, the same type that
 * SoundEffectWheelTypeToken records.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import domain.usecase.sound.SoundEffectWheelSectorSelectedEnabledFlowUseCase
import org.kodein.type.TypeReference

internal class TypeToken87 : TypeReference<SoundEffectWheelSectorSelectedEnabledFlowUseCase>()
