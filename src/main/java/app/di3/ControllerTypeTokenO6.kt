/*
 * Kodein type token that keeps ContentConfigRegionUseCase available as a type at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import domain.usecase.media.ContentConfigRegionUseCase
import org.kodein.type.TypeReference

class ControllerTypeTokenO6 : TypeReference<ContentConfigRegionUseCase>()
